/*
 * Shows a custom field that the caller passes under the "customField" extra. Its description
 * becomes the title and its values fill a list through CustomFieldValuesAdapter.
 * generateResultFromCustomFields chooses between the single value and the value list.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.CustomFieldValuesAdapter;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Arrays;
import java.util.List;

public class ActivityCustomFieldDetailNew extends TTActionBarActivity {

	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_custom_field_detail);
		setBackAction(new ActionBack(ActivityCustomFieldDetailNew.this));
		
		Intent intent = this.getIntent();
		// The extra must be present and hold a CustomFieldImpl; otherwise the cast or the calls
		// below fail.
		CustomFieldImpl customField = (CustomFieldImpl) intent.getSerializableExtra("customField");
		
		// Adds Title
		TextView titleTextView = (TextView) findViewById(R.id.activityCustomFieldDetail_titleTextView);
		titleTextView.setText(customField.getDescription());
		
		//Checks results to show
		List<String> result = generateResultFromCustomFields(customField);
		
		// Adds the List
		ListView listView = (ListView) findViewById(R.id.activityCustomFieldDetail_listView);
		CustomFieldValuesAdapter valuesAdapter = new CustomFieldValuesAdapter(this, result);
		listView.setAdapter(valuesAdapter);
	}

	private List<String> generateResultFromCustomFields(CustomFieldImpl customField) {
		List<String> result = null;
		// With an empty value list the single value is wrapped in a one-element list, for example
		// values [] and value "42" give ["42"]. Otherwise the value list is used as it is.
		if(customField.getValues().isEmpty()){
			//Single result
			result = Arrays.asList(customField.getValue());
		}else{
			// The adapter receives the field's own list object, not a copy made here.
			result = customField.getValues();
		}
		return result;
	}

}
