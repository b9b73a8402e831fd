/*
 * Shows a confirmation screen before a new task is added at a location passed in by the launching
 * intent. onCreate reads the LocationQueryResult first, because the message built next prints its
 * details. It then sets up a date-time picker and a yes/no footer. "No" closes the screen. "Yes"
 * writes the picked date into that same LocationQueryResult and hands it to
 * ActionConfirmAddNewTask.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionConfirmAddNewTask;
import com.cyvavik.umovandroid.component.TTDateTimePicker;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityConfirmAddNewTask extends TTActivity {
	
	/**
	 * Intent extra key under which the caller must put a serializable LocationQueryResult;
	 * onCreate has no fallback when it is absent.
	 */
	public static final String LOCATION_QUERY_RESULT = "LOCATION_QUERY_RESULT";
	
	private TTDateTimePicker dateTimePicker;
	
	private LocationQueryResult locationQueryResult;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_confirm_add_new_task);
		
		// Read before the inflate calls because inflateConfirmationMessage dereferences it.
		locationQueryResult = (LocationQueryResult) getIntent().getSerializableExtra(LOCATION_QUERY_RESULT);
		
		inflateDateTimePicker();
		
		inflateConfirmationMessage();
		
		inflateFooter();
	}
	
	private void inflateDateTimePicker() {
		dateTimePicker = (TTDateTimePicker) findViewById(R.id.activityConfirmAddNewTask_dateTimePicker);
		
		dateTimePicker.setDescription(LanguageService.getValue(this, "label.newtask.date"));
	}

	private void inflateConfirmationMessage() {
		TextView textView = (TextView) findViewById(R.id.activityConfirmAddNewTask_message);
		
		StringBuilder confirmationMessage = new StringBuilder();
		
		confirmationMessage.append(LanguageService.getValue(this, "confirmNewTask.confirmNewTask"));
		confirmationMessage.append("\n\n");
		// Each '#' in the details becomes a line break, so "A#B" is shown as two lines under the
		// localized prompt and a blank line.
		confirmationMessage.append(locationQueryResult.getLocationDetails().replace('#', '\n'));
		confirmationMessage.append("\n");
		
		textView.setText(confirmationMessage);
		
	}

	private void inflateFooter() {
		LinearLayout footer = (LinearLayout) findViewById(R.id.activityConfirmAddNewTask_footer);
		
		footer.setVisibility(View.VISIBLE);
		
		Button buttonNo = (Button) footer.findViewById(R.id.activityConfirmAddNewTask_no);
		buttonNo.setText(LanguageService.getValue(this, "general.no").toUpperCase());
		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		Button buttonYes = (Button) footer.findViewById(R.id.activityConfirmAddNewTask_yes);
		buttonYes.setText(LanguageService.getValue(this, "general.yes").toUpperCase());
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickYes();
			}
		});
	}
	
	private void onClickYes() {
		// The date is stored on the object that came from the intent, so the action receives the
		// location and the chosen date together.
		this.locationQueryResult.setDate(dateTimePicker.getSelectedDateTime());
		
		new ActionConfirmAddNewTask(this, this.locationQueryResult, false).executeSafety();
	}
	
	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return true;
	}
}
