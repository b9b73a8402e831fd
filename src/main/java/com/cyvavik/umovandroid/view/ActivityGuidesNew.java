/*
 * Shows the guides in a list and runs the guide-select action for the tapped row. On a first start
 * the guides come from the shared list in GuideExtractor. If the activity is recreated, it takes
 * the list retained from the previous instance. Because that shared list is cleared once read, the
 * list retained through onRetainCustomNonConfigurationInstance is what a recreated instance relies
 * on.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityGuideSelect;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.GuideListAdapterNew;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityGuidesNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {

	private GuideListAdapterNew guideListAdapter;
	private List<Guide> guideList;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guides);

		ActionBack actionBack = new ActionBack(ActivityGuidesNew.this);
		String title = LanguageService.getValue(this, "menu.guide");
		setBackAction(title ,actionBack);

		ListView lv = (ListView) findViewById(R.id.guides_list_view);
		lv.setOnItemClickListener(ActivityGuidesNew.this);

		// Must be read before clearGuides below. If this activity is recreated, it takes the
		// guides retained from the previous instance.
		@SuppressWarnings("unchecked")
		List<Guide> retained = (List<Guide>) getLastCustomNonConfigurationInstance();
		guideList = retained != null ? retained : GuideExtractor.getGuides();

		// Após carregar as guias, limpar a lista estática
		GuideExtractor.clearGuides();

		guideListAdapter = new GuideListAdapterNew(ActivityGuidesNew.this, guideList);
		lv.setAdapter(guideListAdapter);
	}

	/**
	 * Hands the current list to the next instance after a configuration change, since the
	 * extractor no longer holds it by then.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return guideList;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The adapter was built over guideList, so the clicked position maps straight to the guide
		// at that index.
		Guide guide = guideListAdapter.getItem(position);
		ActionActivityGuideSelect action = new ActionActivityGuideSelect(ActivityGuidesNew.this, true, guide);
		action.executeSafety();
	}
}
