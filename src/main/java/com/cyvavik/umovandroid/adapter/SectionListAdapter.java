/*
 * Lists sections; completed ones get a distinct icon and a row button whose action the hosting
 * activity handles through ListAdapterListener.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Section;

import java.util.List;

public class SectionListAdapter extends GenericListAdapter<Section> {

	public SectionListAdapter(Activity activity, List<Section> sections) {
		super(activity, sections);
	}

	@Override
	protected String getIconImageName(Section section) {
		return section.isComplete() ? "list_section_completed" : "list_section";
	}

	@Override
	protected boolean showButton(Section section) {
		return section.isComplete();
	}
}
