package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umobileutil.vo.SimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of a list field in the order they are offered: get(index) is the option at that
 * position, getListIdentifiers() their internal values in the same order.
 */
public class ListableObject {

	private final List<SimpleModel> elements;

	public ListableObject(List<SimpleModel> elements) {
		this.elements = elements;
	}

	public SimpleModel get(int index) {
		return elements.get(index);
	}

	public int size() {
		return elements.size();
	}

	public List<String> getListIdentifiers() {
		List<String> identifiers = new ArrayList<String>();
		for (SimpleModel element : elements) {
			identifiers.add(element.getInternalValue());
		}
		return identifiers;
	}

	public List<String> getListDescriptions() {
		List<String> descriptions = new ArrayList<String>();
		for (SimpleModel element : elements) {
			descriptions.add(element.getDescription());
		}
		return descriptions;
	}

	/** The position of the option with this internal value, or -1. */
	public int indexOfIdentifier(String identifier) {
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).getInternalValue() != null && elements.get(i).getInternalValue().equals(identifier)) {
				return i;
			}
		}
		return -1;
	}
}
