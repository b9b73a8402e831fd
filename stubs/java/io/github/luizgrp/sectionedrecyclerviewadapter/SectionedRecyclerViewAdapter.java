/*
 * Stand-in for io.github.luizgrp.sectionedrecyclerviewadapter, which no registry serves, written
 * from its callers (fragment/materialdesign/TaskFragment, view/ActivityActivities and the sections
 * under view/larepublica).
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A RecyclerView adapter over sections, in the order they were added. Each adapter position is
 * mapped to its section and to that section's header, item (by its index in the section) or
 * footer. Each section has its own view types, so holders are only reused within a section.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	static final int HEADER = 0;
	static final int ITEM = 1;
	static final int FOOTER = 2;
	private static final int KINDS = 3;

	private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
	private final Map<Section, Integer> viewTypeBases = new HashMap<>();
	private int nextViewTypeBase = 0;

	/**
	 * Adds the section at the end under a new tag, and returns the tag.
	 */
	public String addSection(Section section) {
		String tag = UUID.randomUUID().toString();
		addSection(tag, section);
		return tag;
	}

	/**
	 * Adds the section at the end under the tag. A section already under that tag is replaced in
	 * its place.
	 */
	public void addSection(String tag, Section section) {
		Section replaced = sections.put(tag, section);
		if (replaced != null)
			viewTypeBases.remove(replaced);
		viewTypeBases.put(section, nextViewTypeBase);
		nextViewTypeBase += KINDS;
	}

	/**
	 * The sections by tag, in order. Changing the copy does not change the adapter.
	 */
	public LinkedHashMap<String, Section> getCopyOfSectionsMap() {
		return new LinkedHashMap<>(sections);
	}

	/**
	 * The adapter position of the section's item at position (counted from the section's first
	 * item), or -1 when the section is not in the adapter.
	 */
	public int getPositionInAdapter(Section section, int position) {
		int start = 0;
		for (Section current : sections.values()) {
			if (current == section)
				return start + (section.hasHeader() ? 1 : 0) + position;
			start += current.getSectionItemsTotal();
		}
		return -1;
	}

	@Override
	public int getItemCount() {
		int count = 0;
		for (Section section : sections.values())
			count += section.getSectionItemsTotal();
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		Place place = locate(position);
		return viewTypeBases.get(place.section) + place.kind;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int kind = viewType % KINDS;
		Section section = null;
		for (Map.Entry<Section, Integer> entry : viewTypeBases.entrySet()) {
			if (entry.getValue() == viewType - kind)
				section = entry.getKey();
		}
		if (section == null)
			throw new IllegalArgumentException("No section has view type " + viewType);
		View view = LayoutInflater.from(parent.getContext()).inflate(section.getLayoutResourceId(kind), parent, false);
		switch (kind) {
			case HEADER:
				return section.getHeaderViewHolder(view);
			case FOOTER:
				return section.getFooterViewHolder(view);
			default:
				return section.getItemViewHolder(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		Place place = locate(position);
		switch (place.kind) {
			case HEADER:
				place.section.onBindHeaderViewHolder(holder);
				break;
			case FOOTER:
				place.section.onBindFooterViewHolder(holder);
				break;
			default:
				place.section.onBindItemViewHolder(holder, place.index);
		}
	}

	/**
	 * The section, the kind of row and (for items) the item's index in the section at an adapter
	 * position.
	 */
	private Place locate(int position) {
		int start = 0;
		for (Section section : sections.values()) {
			int total = section.getSectionItemsTotal();
			if (position >= start && position < start + total) {
				int offset = position - start;
				if (section.hasHeader() && offset == 0)
					return new Place(section, HEADER, -1);
				if (section.hasFooter() && offset == total - 1)
					return new Place(section, FOOTER, -1);
				return new Place(section, ITEM, offset - (section.hasHeader() ? 1 : 0));
			}
			start += total;
		}
		throw new IndexOutOfBoundsException("Position " + position + " is outside the " + start + " rows of the sections");
	}

	private static final class Place {
		final Section section;
		final int kind;
		final int index;

		Place(Section section, int kind, int index) {
			this.section = section;
			this.kind = kind;
			this.index = index;
		}
	}
}
