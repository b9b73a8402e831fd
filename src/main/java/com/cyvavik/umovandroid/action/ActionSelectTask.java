package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.CustomFieldImpl;
import com.cyvavik.umovandroid.model.CustomField;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityTask;
import com.cyvavik.umovandroid.view.ActivityTaskNew;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * A task picked in a task list becomes the current task. In the material design interface its
 * activities open at once (ActionExecuteTask); otherwise the task's screen opens first: the
 * classic ActivityTask in the old interface, else ActivityTaskNew with the custom fields of the
 * task and of its location that the agent may see. createActionForShowTaskData opens the task's
 * screen in any interface (the "location data" option of the task list).
 */
public class ActionSelectTask extends ActionBehavior {

	private final Task task;
	private final boolean onlyShowTaskData;

	public ActionSelectTask(Activity activity, Task task, boolean showProcessingDialog) {
		this(activity, task, showProcessingDialog, false);
	}

	private ActionSelectTask(Activity activity, Task task, boolean showProcessingDialog, boolean onlyShowTaskData) {
		super(activity, showProcessingDialog);
		this.task = task;
		this.onlyShowTaskData = onlyShowTaskData;
	}

	/**
	 * Opens the screen with the task's and its location's data (ActivityTaskNew), whatever the
	 * interface.
	 */
	public static ActionSelectTask createActionForShowTaskData(Activity activity, Task task) {
		return new ActionSelectTask(activity, task, false, true);
	}

	@Override
	public void run() {
		new LocationService(getActivity()).getLocationOfTask(task);

		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentTask(task);
		if (task.getActivityTypeId() > 0) {
			taskExecutionManager.setCurrentActivityType(new ActivityTypeService(getActivity()).retrieveById(task.getActivityTypeId()));
		}

		FeatureToggle featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();

		if (task.getLocation() == null && (onlyShowTaskData || !featureToggle.isEnableMaterialDesignInterface())) {
			// The task screens show the location's data.
			getResult().setMessage(LanguageService.getValue(getActivity(), "local.notFound"));
		} else if (onlyShowTaskData) {
			Intent intent = createIntentForActivityTaskNew();
			// Only the data: the task is executed from its list.
			intent.putExtra(ActivityTaskNew.ID_EXTRA_CAN_EXECUTE_TASK, false);
			getResult().setIntent(intent);
		} else if (featureToggle.isEnableMaterialDesignInterface()) {
			getResult().setNextAction(new ActionExecuteTask(getActivity(), 1, true));
		} else if (featureToggle.isOldUIVersion()) {
			Intent intent = new Intent(getActivity(), ActivityTask.class);
			intent.putExtra(ActivityTask.ID_EXTRA_SHOW_EDIT_COMMAND, new SystemParametersService(getActivity()).getSystemParameters().canEditLocation()
					&& task.getLocation() != null && !task.getLocation().isDenyEdition());
			getResult().setIntent(intent);
		} else {
			getResult().setIntent(createIntentForActivityTaskNew());
		}
	}

	private Intent createIntentForActivityTaskNew() {
		Intent intent = new Intent(getActivity(), ActivityTaskNew.class);
		intent.putExtra(ActivityTaskNew.ID_EXTRA_TASK_CUSTOM_FIELDS_AND_VALUES, getCustomFieldsAllowedToView(task));
		intent.putExtra(ActivityTaskNew.ID_EXTRA_LOCATION_CUSTOM_FIELDS_AND_VALUES, getCustomFieldsAllowedToView(task.getLocation()));
		return intent;
	}

	/**
	 * The custom fields of the task or location that the agent may see (none for a missing one).
	 */
	private ArrayList<CustomFieldImpl> getCustomFieldsAllowedToView(CustomField owner) {
		ArrayList<CustomFieldImpl> customFields = new ArrayList<CustomFieldImpl>();
		if (owner == null || owner.getCustomFields() == null) {
			return customFields;
		}
		Enumeration<CustomFieldImpl> elements = owner.getCustomFields().elements();
		while (elements.hasMoreElements()) {
			CustomFieldImpl customField = elements.nextElement();
			if (customField.isAllowedToView()) {
				customFields.add(customField);
			}
		}
		return customFields;
	}
}
