/*
 * Shows a fixed list of query options from QueryListAdapter and opens one per tapped row.
 * onCreateBusiness sets the layout and a titled back action, wires the list, and keeps the custom
 * fields passed in the "customFields" intent extra. onItemClick maps row 0 to the analytical query
 * and row 1 to the custom-field view, which receives those stored fields.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.adapter.QueryListAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityQueriesListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {
	private CustomThemeService customThemeService;
	private SystemParameters systemParameters;
	private List<CustomFieldImpl> customFields;

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_queries);
		
		setBackAction(LanguageService.getValue(this, "menu.queries"), new ActionBack(this));

		ListView listView = (ListView)findViewById(R.id.listQueries);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new QueryListAdapter(this));
		
		// Unchecked cast of the serialized extra; if the extra is absent this is null and is
		// passed on as is to ActionViewCustomField.
		customFields = (List<CustomFieldImpl>)getIntent().getSerializableExtra("customFields");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are hard-coded, so they must match the row order of QueryListAdapter; any
		// other position does nothing.
		switch (position){
			case 0: {
				new ActionShowAnaliticalQuery(this).executeSafety();
			} break;
			
			case 1: {
				new ActionViewCustomField(this, customFields).executeSafety();
			} break;
		}
	}
}
