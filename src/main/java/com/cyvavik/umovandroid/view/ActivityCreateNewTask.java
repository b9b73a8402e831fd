/*
 * Lets the user choose between searching for an existing location by description and creating a
 * new location, before a task is added. The activity is its own listener for both the radio group
 * and the OK button. Checking a radio shows or hides the description label and edit text. OK turns
 * the checked radio into a numeric origin plus an optional keyword and passes both to
 * ActionActivityCreateNewTask. An intent flag can hide the create-new-location choice.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCreateNewTask;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityCreateNewTask extends TTActivity  implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Boolean intent extra that defaults to true when absent; false hides the create-new-location
	 * radio.
	 */
	public static final String ID_EXTRA_SHOW_CREATE_LOCATION_OPTION = "com.cyvavik.umovandroid.ShowCreateLocationOption";
	
	private Button buttonOk;
	
	private RadioGroup radioGroupSearchBy;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_search_task_by_local_or_create_new_task);
		
		buttonOk = (Button) findViewById(R.id.activityAddTask_buttonOk);
		radioGroupSearchBy = (RadioGroup) findViewById(R.id.activityAddTask_radioGroupSearchBy);
		
		setTitle(LanguageService.getValue(this, "includeNewTask.title"));
		
		initLanguageLabels();
		
		// The description fields start visible, and only a later check change to the create radio
		// hides them.
		showSearchByDescriptionFields();
		
		// Listeners are attached only after the labels and field visibility are set up.
		buttonOk.setOnClickListener(this);
		radioGroupSearchBy.setOnCheckedChangeListener(this);
		
		boolean showCreateLocationOption = getIntent().getBooleanExtra(
				ID_EXTRA_SHOW_CREATE_LOCATION_OPTION, true);
		if (!showCreateLocationOption) {
			// Hiding the radio does not uncheck it; onClick still reads whichever radio the group
			// reports as checked.
			findViewById(R.id.activityAddTask_radioCreateNewLocation).setVisibility(View.GONE);
		} 
	}
	
	private void initLanguageLabels() {
		RadioButton radioSearchLocation = (RadioButton) findViewById(R.id.activityAddTask_radioSearch);
		RadioButton radioCreateNewLocation = (RadioButton) findViewById(R.id.activityAddTask_radioCreateNewLocation);
		TextView	labelLocationDescription = (TextView) findViewById(R.id.activityAddTask_labelLocationDescription);
	
		radioSearchLocation.setText(LanguageService.getValue(this, "includeNewTask.radioSearch"));
		radioCreateNewLocation.setText(LanguageService.getValue(this, "includeNewTask.radioCreateNewLocal"));
		labelLocationDescription.setText(LanguageService.getValue(this, "includeNewTask.labelLocation"));
		
		buttonOk.setText(LanguageService.getValue(this, "general.ok").toUpperCase());
	}
	
	private void showSearchByDescriptionFields() {
		findViewById(R.id.activityAddTask_labelLocationDescription).setVisibility(View.VISIBLE);
		findViewById(R.id.activityAddTask_editTextLocationDescription).setVisibility(View.VISIBLE);
	}
	
	private void hideSearchFields() {
		findViewById(R.id.activityAddTask_labelLocationDescription).setVisibility(View.GONE);
		findViewById(R.id.activityAddTask_editTextLocationDescription).setVisibility(View.GONE);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only changes from this group are handled; the activity is the listener, so other groups
		// would be ignored here.
		if(group == radioGroupSearchBy ) {
			if (checkedId == R.id.activityAddTask_radioSearch) {
				showSearchByDescriptionFields();
				// Focus moves to the edit text so the user can type the search text straight after
				// choosing search.
				findViewById(R.id.activityAddTask_editTextLocationDescription).requestFocus();
			} else if (checkedId == R.id.activityAddTask_radioCreateNewLocation) {
				hideSearchFields();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == buttonOk) {
			// If neither radio is checked, origin stays 0 and the keyword stays null, and both are
			// still passed to the action.
			int locationOrigin = 0;
			String searchKeyword = null;
			
			// 1 = search an existing location, 2 = create a new location
			if(radioGroupSearchBy.getCheckedRadioButtonId() == R.id.activityAddTask_radioSearch) {
				locationOrigin = 1;
				// The keyword is read only in search mode and passed as typed, with no check on
				// its content.
				searchKeyword = ((EditText) findViewById(R.id.activityAddTask_editTextLocationDescription)).getText().toString();
			} else if (radioGroupSearchBy.getCheckedRadioButtonId() == R.id.activityAddTask_radioCreateNewLocation) {
				locationOrigin = 2;
			}
			
			// For example, search mode with "Depot" typed gives the action origin 1 and keyword
			// "Depot"; create mode gives origin 2 and null.
			new ActionActivityCreateNewTask(this, locationOrigin, searchKeyword).executeSafety();
		}
	}
}
