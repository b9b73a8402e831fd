/*
 * Lists guides with one fixed icon and never shows the row button, so rows only report selection.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Guide;

import java.util.List;

public class GuideListAdapter extends GenericListAdapter<Guide> {

	public GuideListAdapter(Activity activity, List<Guide> guides) {
		super(activity, guides);
	}

	@Override
	protected String getIconImageName(Guide guide) {
		return "list_task";
	}

	@Override
	protected boolean showButton(Guide guide) {
		return false;
	}
}
