/*
 * Loads the enabled activities and stops with a message when the load fails or returns none. A
 * feature toggle then picks the screen. The old screen gets the activities and the location. The
 * newer one also gets a task type, picked from an alert list when there are two or more, and the
 * pick returns through onSelectItemAlertList. run fills enabledActivities, which openActivitiesNew
 * reads later, so run must come first.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskTypeService;
import com.cyvavik.umovandroid.view.ActivityNewTaskActivities;
import com.cyvavik.umovandroid.view.ActivityNewTaskActivitiesNew;

import java.util.List;

/**
 * The new task's location and date are confirmed: opens the choice of its activities (the
 * activities the agent may ask for). The newer screen also gets the task type; with several types
 * the agent picks one first.
 */
public class ActionConfirmAddNewTask extends ActionBehavior {

	private final LocationQueryResult locationQueryResult;
	/**
	 * Kept as a field because the alert-list callback builds its intent after run has returned.
	 */
	private DataResult<EnabledActivity> enabledActivities;

	public ActionConfirmAddNewTask(Activity activity, LocationQueryResult locationQueryResult, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.locationQueryResult = locationQueryResult;
	}

	@Override
	public void run() {
		enabledActivities = new EnabledActivityService(getActivity()).retrieveAll();
		if (!enabledActivities.isOk()) {
			getResult().setMessage(enabledActivities.getMessage());
			return;
		}
		// A successful but empty load ends here with the no-activities message, so the next screen
		// never opens with an empty choice.
		if (enabledActivities.getQueryResult().isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "includeNewTask.noActivities"));
			return;
		}
		if (new FeatureToggleService(getActivity()).getFeatureToggle().isOldUIVersion()) {
			Intent intent = new Intent(getActivity(), ActivityNewTaskActivities.class);
			intent.putExtra(ActivityNewTaskActivities.ID_EXTRA_ACTIVITIES, enabledActivities);
			intent.putExtra(ActivityNewTaskActivities.ID_EXTRA_LOCATION, locationQueryResult);
			getResult().setIntent(intent);
			return;
		}
		List<TaskType> taskTypes = new TaskTypeService(getActivity()).retrieveAll().getQueryResult();
		// The count of task types decides: two or more go to the agent's pick, one goes straight
		// on, and none passes null as the type.
		if (taskTypes.size() > 1) {
			showAlertList(taskTypes, LanguageService.getValue(getActivity(), "includeNewTask.selectTaskType"), true);
		} else {
			openActivitiesNew(taskTypes.isEmpty() ? null : taskTypes.get(0));
		}
	}

	@Override
	protected void onSelectItemAlertList(Object item, int position) {
		// The item is one of the TaskType entries shown by showAlertList.
		openActivitiesNew((TaskType) item);
	}

	private void openActivitiesNew(TaskType taskType) {
		Intent intent = new Intent(getActivity(), ActivityNewTaskActivitiesNew.class);
		intent.putExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_ACTIVITIES, enabledActivities);
		intent.putExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_LOCATION, locationQueryResult);
		// Only the one chosen TaskType goes under this key, and it may be null.
		intent.putExtra(ActivityNewTaskActivitiesNew.ID_EXTRA_TASK_TYPES, taskType);
		getResult().setIntent(intent);
	}
}
