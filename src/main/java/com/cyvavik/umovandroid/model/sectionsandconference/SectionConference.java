/*
 * Holds the screen state of one section and its answered items. hasSomeHistoricalFromSection is
 * fixed when the object is built, from whether itemsConferences is non-empty. It is not recomputed
 * if that list is later changed through getItemsConferences. The views are transient, so after
 * deserialization getViews starts them as an empty list, while both expanded flags are kept.
 */
package com.cyvavik.umovandroid.model.sectionsandconference;

import android.view.View;
import com.cyvavik.umovandroid.model.Section;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section on the sections-and-conference screen (and in the execution report): the section, its
 * answered items, and the views the screen made for it (the section's header first, then one per item)
 * with their expanded state.
 */
public class SectionConference implements Serializable {

	private static final long serialVersionUID = 1L;

	private Section section;
	private List<ItemConference> itemsConferences = new ArrayList<ItemConference>();
	private boolean sectionWithoutItems;
	private boolean hasSomeHistoricalFromSection;
	private boolean expanded;
	private boolean allItemsAnswersExpanded;

	private transient List<View> views;

	public SectionConference() {
	}

	public SectionConference(Section section, List<ItemConference> itemsConferences, boolean sectionWithoutItems) {
		this.section = section;
		this.itemsConferences = itemsConferences;
		this.sectionWithoutItems = sectionWithoutItems;
		// itemsConferences must be non-null here, or isEmpty throws NullPointerException. The
		// no-arg constructor leaves this flag false over an empty list.
		this.hasSomeHistoricalFromSection = !itemsConferences.isEmpty();
	}

	public List<View> getViews() {
		if (views == null) {
			views = new ArrayList<View>();
		}
		return views;
	}

	public boolean hasSomeHistoricalFromSection() {
		return hasSomeHistoricalFromSection;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public List<ItemConference> getItemsConferences() {
		return itemsConferences;
	}

	public boolean isSectionWithoutItems() {
		return sectionWithoutItems;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public boolean isAllItemsAnswersExpanded() {
		return allItemsAnswersExpanded;
	}

	public void setAllItemsAnswersExpanded(boolean allItemsAnswersExpanded) {
		this.allItemsAnswersExpanded = allItemsAnswersExpanded;
	}

}
