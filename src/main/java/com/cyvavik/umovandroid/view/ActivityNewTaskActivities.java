/*
 * Screen for choosing which enabled activities go into a new task at a given location. onCreate
 * reads the activity list and the location result from the Intent extras and shows the activities
 * through NewTaskActivitiesAdapter. Touch devices confirm with a footer button; other devices use
 * key handling on the list and an options menu item. Both routes end in confirmNewTask, which
 * hands the selection and the location to ActionSendNewTaskConfirmation.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionSendNewTaskConfirmation;
import com.cyvavik.umovandroid.adapter.NewTaskActivitiesAdapter;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.PhoneParameters;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Tela que exibe as atividades da nova tarefa; somente
 * as atividades marcadas são enviadas na confirmação.
 */
public class ActivityNewTaskActivities extends TTActivity implements View.OnClickListener {

	public static final String ID_EXTRA_ACTIVITIES = "com.cyvavik.umovandroid.activities"; //$NON-NLS-1$
	public static final String ID_EXTRA_LOCATION = "com.cyvavik.umovandroid.location"; //$NON-NLS-1$

	private NewTaskActivitiesAdapter adapter;
	/**
	 * Set once in onCreate and passed unchanged to the confirmation action.
	 */
	private LocationQueryResult locationQueryResult = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_task_activities);
		
		@SuppressWarnings("unchecked")
		DataResult<EnabledActivity> activities = (DataResult<EnabledActivity>) this.getIntent().getExtras().get(ID_EXTRA_ACTIVITIES);
		this.locationQueryResult = (LocationQueryResult) this.getIntent().getExtras().get(ID_EXTRA_LOCATION);

		adapter = new NewTaskActivitiesAdapter(this, activities.getQueryResult());
		
		final ListView list = (ListView)this.findViewById(R.id.activityNewTaskActivities_list);
		list.setAdapter(adapter);

		// Without a touchscreen, the adapter also receives the list's key events.
		if( !PhoneParameters.getInstance().hasTouchScreen() ) {
			list.setOnKeyListener(adapter);	
		}
		
		this.showFooter();
		
		this.setTitle(LanguageService.getValue(this, "listActivitiesNewTask.title")); //$NON-NLS-1$
	}

	/**
	 * Only one confirm control is visible per device type. Touch devices get the footer button;
	 * otherwise the footer is hidden and the menu item takes over.
	 */
	private void showFooter() {
		if (PhoneParameters.getInstance().hasTouchScreen()) {
			Button okButton = (Button)this.findViewById(R.id.activityNewTaskActivities_okButton);		
			okButton.setText(LanguageService.getValue(this, "general.ok")); //$NON-NLS-1$
			okButton.setOnClickListener(this);
		} else {
			this.findViewById(R.id.activityNewTaskActivities_footer).setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_new_task_activities_task, menu);
		
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (PhoneParameters.getInstance().hasTouchScreen()) {
			// Item 0 is the OK entry; it is hidden on touch devices because the footer button
			// already confirms.
			menu.getItem(0).setVisible(false);
		} else {
			menu.getItem(0).setTitle(LanguageService.getValue(this, "general.ok")); //$NON-NLS-1$
		}
		
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_activity_new_task_activities_ok:
				this.confirmNewTask();
				break;
		}
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activityNewTaskActivities_okButton) {
			this.confirmNewTask();
		}
	}
	
	private void confirmNewTask() {
		List<EnabledActivity> activities = new ArrayList<EnabledActivity>();
		// The count is read once and indices 0 to count-1 cover every row. For example, with 4
		// rows and rows 1 and 3 checked, the list holds those two in row order.
		final int itemCount = adapter.getCount();

		for (int i = 0; i < itemCount; i++) {
			if (adapter.isChecked(i)) {
				activities.add((EnabledActivity)adapter.getItem(i));
			}
		}
		
		// The list is sent even when no row is checked; this method does not check for an empty
		// selection.
		new ActionSendNewTaskConfirmation(this, this.locationQueryResult, activities).executeSafety();
	}

}
