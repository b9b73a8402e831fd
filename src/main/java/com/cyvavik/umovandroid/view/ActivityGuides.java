/*
 * Lists the guides obtained from GuideExtractor and runs ActionActivityGuideSelect for the one
 * tapped. The list is kept in a field and handed back through onRetainNonConfigurationInstance.
 * When the activity is recreated, it reuses the retained list instead of reading the extractor
 * again. The extractor is cleared right after the first read.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;

import com.cyvavik.umovandroid.action.ActionActivityGuideSelect;
import com.cyvavik.umovandroid.adapter.GuideListAdapter;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.lib.TTListActivity;

import java.util.List;

public class ActivityGuides extends TTListActivity {

	private List<Guide> guides;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(LanguageService.getValue(this, "listGuides.title"));

		@SuppressWarnings("unchecked")
		List<Guide> retained = (List<Guide>) getLastNonConfigurationInstance();
		guides = retained != null ? retained : GuideExtractor.getGuides();
		
		// The guides are read before the extractor is cleared. If this activity is recreated, it
		// takes the guides retained from the previous instance.
		GuideExtractor.clearGuides();

		setListAdapter(new GuideListAdapter(this, guides));
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// The returned list becomes getLastNonConfigurationInstance in the next instance.
		return guides;
	}
	
	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		// Overrides only to pass the base class's answer through unchanged.
		return super.mustFinishWhenStartAnotherActivity();
	}

	@Override
	public void onItemSelect(int position) {
		// The guide is looked up through the adapter by the tapped position, so it refers to the
		// list the adapter was built with.
		new ActionActivityGuideSelect(this, true,
				(Guide) getListAdapter().getItem(position)).executeSafety();
	}

	@Override
	public void onAdapterButtonClick(int position) {
	}
}
