package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umobileutil.vo.SimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The options a ListDataSource loaded, kept so a list is read once per component.
 */
public class BufferedListData {

	private final List<SimpleModel> elements;

	public BufferedListData(List<SimpleModel> elements) {
		this.elements = elements == null ? new ArrayList<SimpleModel>() : elements;
	}

	public List<SimpleModel> getElements() {
		return elements;
	}

	public ListableObject toListableObject() {
		return new ListableObject(elements);
	}
}
