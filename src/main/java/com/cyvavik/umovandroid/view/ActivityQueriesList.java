/*
 * Menu with two fixed rows, an analytical query and the custom fields passed in the intent, each
 * opening its own action when tapped. Choosing the analytical query also sets the flag reported by
 * mustFinishWhenStartAnotherActivity.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.os.Bundle;

import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.adapter.GenericListAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityQueriesList extends TTListActivity {
	private List<CustomFieldImpl> customFields;

	private boolean mustFinishWhenStartAnotherActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom fields arrive as a serializable extra under "customFields" and are only
		// passed on to ActionViewCustomField; the cast is unchecked.
		this.customFields = (List<CustomFieldImpl>) this.getIntent().getSerializableExtra("customFields");

		setTitle(LanguageService.getValue(this, "menu.queries"));

		List<String> lista = new ArrayList<String>();
		lista.add(LanguageService.getValue(this, "queries.analiticalQuery"));
		lista.add(LanguageService.getValue(this, "queries.customFields"));

		setListAdapter(new ActivityQueriesListApter(this, lista));
	}

	/**
	 * Left empty because the adapter's showButton returns false for every row.
	 */
	@Override
	public void onAdapterButtonClick(int position) {
	}

	@Override
	public void onItemSelect(int position) {
		// Positions follow the order the rows were added in onCreate: 0 is the analytical query, 1
		// the custom fields.
		switch (position) {
		case 0:
			// Set before the action runs, so the flag already reads true while the next screen
			// starts; the custom fields row leaves it false.
			this.mustFinishWhenStartAnotherActivity = true;
			new ActionShowAnaliticalQuery(ActivityQueriesList.this).executeSafety();
			break;
		case 1:
			new ActionViewCustomField(ActivityQueriesList.this, this.customFields).executeSafety();
			break;
		}
	}

	/**
	 * Every row gets the same icon name and no button.
	 */
	private class ActivityQueriesListApter extends GenericListAdapter<String> {

		public ActivityQueriesListApter(Activity activity, List<String> list) {
			super(activity, list);
		}

		@Override
		protected boolean showButton(String object) {
			return false;
		}

		@Override
		protected String getIconImageName(String object) {
			return "list_query_item";
		}
	}

	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return this.mustFinishWhenStartAnotherActivity;
	}
}
