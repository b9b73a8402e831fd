/*
 * Shows the task held by TaskExecutionManager as its current task. It fills the layout with the
 * task's non-empty fields and its location's non-empty fields. Its actions appear as footer
 * buttons on touch screens and as options-menu items otherwise. onCreate must load the task and
 * the list of viewable custom fields before showFooter runs, because both the footer and the menu
 * depend on whether that list is empty. Location fields are rebuilt in every onResume, so values
 * changed on other screens appear when the user returns.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionExecuteTask;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionStemac;
import com.cyvavik.umovandroid.action.ActionViewCustomField;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.LocationField;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationFieldService;
import com.cyvavik.umovandroid.service.TaskFieldService;
import com.cyvavik.umovandroid.util.PhoneParameters;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ActivityTask extends TTActivity {

	/**
	 * Captured once in onCreate; every later handler works on this same reference, not on a fresh
	 * lookup.
	 */
	private Task task;

	/**
	 * Intent extra controlling the edit-location menu item; when the extra is absent,
	 * getBooleanExtra defaults to true and the item is shown.
	 */
	public static final String ID_EXTRA_SHOW_EDIT_COMMAND = "com.cyvavik.umovandroid.ShowEditCommand";

	/**
	 * Positional indices passed to menu.getItem, so they must match the order of items in
	 * menu_activity_task.
	 */
	private static final int MENU_EXECUTE = 0;
	private static final int MENU_EDIT_LOCATION = 1;
	private static final int MENU_VIEW_CUSTOM_FIELD = 2;
	private static final int MENU_ANALITICAL_QUERY = 3;

	/**
	 * Built once in onCreate from the task's and the location's custom fields; an empty list hides
	 * both the view-custom-field button and the menu item.
	 */
	private List<CustomFieldImpl> customFieldsAllowedToView;

	/**
	 * Set to true only by onExecuteTask and never reset, and it is reported through the
	 * mustFinishWhenStartAnotherActivity override.
	 */
	private boolean mustFinishWhenStartAnotherActivity = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters here: getCustomFieldsAllowedToView reads task, and showFooter reads the
		// resulting list.
		task = TaskExecutionManager.getInstance().getCurrentTask();
		customFieldsAllowedToView = getCustomFieldsAllowedToView();
		setContentView(R.layout.activity_task);
		setTitle(LanguageService.getValue(this, "task.message"));
		addTaskFields(task);
		showFooter();
	}

	@Override
	protected void onResume() {
		// onResume also runs after onCreate, so location fields appear on first start as well as
		// after returning from another screen.
		this.showLocalFields();
		super.onResume();
	}

	private void addTaskFields(final Task t) {
		TaskFieldService taskFieldService = new TaskFieldService(this);
		// Fields whose value is null or empty are skipped, because TextUtils.isEmpty treats both
		// as empty.
		List<TaskField> taskFields = taskFieldService.retrieveTaskFieldsToShow(t).getQueryResult();
		LinearLayout placeToAddTaskFields = (LinearLayout) findViewById(R.id.activityTask_taskFieldsLinearLayout);
		for (TaskField taskField : taskFields) {
			if (!TextUtils.isEmpty(taskField.getValue())) {
				placeToAddTaskFields.addView(createLabelAndValueTextView(taskField.getLabel(), taskField.getValue()));
			}
		}

		// The separator is hidden only when the service returns no fields; if fields come back but
		// all are empty, nothing is added and the separator stays visible.
		if (taskFields.size() == 0) {
			findViewById(R.id.activityTask_separator).setVisibility(View.GONE);
		}
	}

	private void showLocalFields() {
		LinearLayout fieldsLinearlayout = (LinearLayout) findViewById(R.id.activityTask_fieldsLinearLayout);
		// Clearing first keeps repeated onResume calls from stacking duplicate rows.
		fieldsLinearlayout.removeAllViews();
		LocationFieldService localFieldService = new LocationFieldService(this);
		DataResult<LocationField> fields = localFieldService.retrieveLocationFieldsToShow(task.getLocation());
		for (LocationField field : fields.getQueryResult()) {
			if (!TextUtils.isEmpty(field.getValueDescription())) {
				fieldsLinearlayout.addView(createLabelAndValueTextView(field.getLabel(), field.getValueDescription()));
			}
		}
	}

	private TextView createLabelAndValueTextView(String label, String value) {
		TextView textView = new TextView(this);
		// Renders one row, for example label "Code" and value "42" become "Code: 42", with 10px
		// bottom padding between rows.
		textView.setText(label + ": " + value);
		textView.setPadding(0, 0, 0, 10);
		return textView;
	}

	/**
	 * On touch screens exactly one of three footer layouts is made visible; the Stemac environment
	 * takes precedence over the custom-field check. Without a touch screen the whole footer is
	 * hidden and the options menu carries the actions.
	 */
	private void showFooter() {
		if (PhoneParameters.getInstance().hasTouchScreen()) {
			boolean isStemacEnvironment = new AgentService(this).isStemacEnvironment();
			LinearLayout linearLayout;
			if (isStemacEnvironment) {
				linearLayout = (LinearLayout) findViewById(R.id.activityTask_footer_stemac);
			} else {
				if (isViewCustomFieldDetailEnable()) {
					linearLayout = (LinearLayout) findViewById(R.id.activityTask_footer_executeAndView);
				} else {
					linearLayout = (LinearLayout) findViewById(R.id.activityTask_footer_execute);
				}
			}
			linearLayout.setVisibility(View.VISIBLE);

			if (isStemacEnvironment) {
				// Only the Stemac footer gets a detail button wired here.
				Button detalle = (Button) linearLayout.findViewById(R.id.activityTask_detalle);
				detalle.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						executeStemacAction();
					}
				});
			}

			// Looked up inside the chosen layout so the execute button of the visible footer is
			// the one that gets wired.
			Button executeButton = (Button) linearLayout.findViewById(R.id.activityTask_executeButton);
			executeButton.setText(LanguageService.getValue(this, "task.action.execute").toUpperCase());
			executeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					onExecuteTask();
				}
			});

			if (isViewCustomFieldDetailEnable()) {
				// Looked up across the whole activity rather than within linearLayout.
				Button viewCustomFieldButton = (Button) findViewById(R.id.activityTask_viewCustomFieldButton);
				viewCustomFieldButton.setText(LanguageService.getValue(this, "task.action.viewCustomField").toUpperCase());
				viewCustomFieldButton.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						viewCustomFieldDetails();
					}
				});
			}
		} else {
			findViewById(R.id.activityTask_footer).setVisibility(View.GONE);
		}
	}

	private void executeStemacAction() {
		ActionStemac action = new ActionStemac(this, 1);
		action.executeSafety();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_activity_task, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Execute and view-custom-field items are hidden on touch screens, where the footer
		// buttons cover them; the analytical query item is always shown.
		if (PhoneParameters.getInstance().hasTouchScreen()) {
			menu.getItem(MENU_EXECUTE).setVisible(false);
		} else {
			menu.getItem(MENU_EXECUTE).setTitle(LanguageService.getValue(this, "task.action.execute"));
		}
		if (getIntent().getBooleanExtra(ID_EXTRA_SHOW_EDIT_COMMAND, true)) {
			menu.getItem(MENU_EDIT_LOCATION).setTitle(LanguageService.getValue(this, "task.action.edit.local"));
		} else {
			menu.getItem(MENU_EDIT_LOCATION).setVisible(false);
		}
		if ((PhoneParameters.getInstance().hasTouchScreen()) || (!isViewCustomFieldDetailEnable())) {
			menu.getItem(MENU_VIEW_CUSTOM_FIELD).setVisible(false);
		} else {
			menu.getItem(MENU_VIEW_CUSTOM_FIELD).setTitle(LanguageService.getValue(this, "task.action.viewCustomField"));
		}

		menu.getItem(MENU_ANALITICAL_QUERY).setTitle(LanguageService.getValue(this, "task.action.analiticalQuery"));
		return true;
	}

	@Override
	public synchronized boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_activity_task_execute:
				onExecuteTask();
				break;
			case R.id.menu_activity_task_edit_local:
				ActionEditLocation.createActionForEditLocationOffline(this, task.getLocation()).executeSafety();
				break;
			case R.id.menu_activity_task_view_custom_field:
				viewCustomFieldDetails();
				break;
			case R.id.menu_activity_task_analitical_query:
				new ActionShowAnaliticalQuery(this, task.getLocation()).executeSafety();
				break;
		}
		return true;
	}

	private boolean isViewCustomFieldDetailEnable() {
		return !(customFieldsAllowedToView.isEmpty());
	}

	/**
	 * Collects viewable custom fields, the task's first and then the location's, wrapping each in
	 * a new CustomFieldImpl without removing duplicates. For example, two viewable task fields and
	 * one viewable location field give three entries with the task's two first.
	 */
	private List<CustomFieldImpl> getCustomFieldsAllowedToView() {
		List<CustomFieldImpl> customFields = new ArrayList<CustomFieldImpl>();

		Enumeration<CustomFieldImpl> elements = task.getCustomFields().elements();
		while (elements.hasMoreElements()) {
			CustomField customField = (CustomField) elements.nextElement();
			if (customField.isAllowedToView()) {
				customFields.add(new CustomFieldImpl(customField));
			}
		}

		elements = task.getLocation().getCustomFields().elements();
		while (elements.hasMoreElements()) {
			CustomField customField = (CustomField) elements.nextElement();
			if (customField.isAllowedToView()) {
				customFields.add(new CustomFieldImpl(customField));
			}
		}

		return customFields;
	}

	private void viewCustomFieldDetails() {
		new ActionViewCustomField(this, customFieldsAllowedToView).executeSafety();
	}

	private void onExecuteTask() {
		// The flag is set before the action runs, so the override returns true for the rest of
		// this activity's life.
		mustFinishWhenStartAnotherActivity = true;
		ActionExecuteTask action = new ActionExecuteTask(this, 1);
		action.executeSafety();
	}

	@Override
	public boolean mustFinishWhenStartAnotherActivity() {
		return mustFinishWhenStartAnotherActivity;
	}
}
