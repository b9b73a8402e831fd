/*
 * Shows, as a read-only list, the descriptions of a CustomField passed in the intent under
 * "customField", titled with the field's description. The adapter supplies no icon and no button,
 * and both selection callbacks are empty.
 */
package com.cyvavik.umovandroid.view;

import android.app.Activity;
import android.os.Bundle;

import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umovandroid.adapter.GenericListAdapter;
import com.cyvavik.umovandroid.view.lib.TTListActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityCustomFieldDetail extends TTListActivity {
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		CustomField custoMField = (CustomField) getIntent().getSerializableExtra("customField");
		
		setTitle(custoMField.getDescription());
		
		// The descriptions are copied into a new ArrayList, which the adapter receives as its
		// list.
		setListAdapter(new CustomFieldDetailListAdapter(this, new ArrayList<String>(custoMField.getDescriptions())));
	}
	
	@Override
	public void onItemSelect(int position) {
	}

	@Override
	public void onAdapterButtonClick(int position) {
	}
	
	/**
	 * Adapter over plain strings that returns no icon name and never shows a row button.
	 */
	private class CustomFieldDetailListAdapter extends GenericListAdapter<String> {
		public CustomFieldDetailListAdapter(Activity activity, List<String> list) {
			
			super(activity, list);
		}

		@Override
		protected String getIconImageName(String object) {
			return null;
		}

		@Override
		protected boolean showButton(String object) {
			return false;
		}
	}
}
