package com.cyvavik.umovandroid.model.larepublica;

import android.view.View;
import android.widget.ImageView;

/** A card's collapsible content and its arrow, by the section it belongs to (expand/hide all of a section). */
public class ExpandableViewRelationship {

	private final long sectionId;
	private final View view;
	private final ImageView button;

	public ExpandableViewRelationship(long sectionId, View view, ImageView button) {
		this.sectionId = sectionId;
		this.view = view;
		this.button = button;
	}

	public long getSectionId() {
		return sectionId;
	}

	public void expandOrHide() {
		show(view.getVisibility() != View.VISIBLE);
	}

	public void expandView(long sectionId) {
		if (sectionId == this.sectionId)
			show(true);
	}

	public void hideView(long sectionId) {
		if (sectionId == this.sectionId)
			show(false);
	}

	private void show(boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		button.setScaleY(visible ? -1 : 1);
	}
}
