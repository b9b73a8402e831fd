/*
 * Decides what to show when a task is executed or returned to. The constructor reads the current
 * task and adds the date constraint only for a start with a scheduled date. run reads the current
 * task again, loads its activities, and then either jumps into a lone accelerated activity or
 * builds the intent for the activities screen. With no current task, or no activities, it goes
 * back to the task list. The screen and its extras depend on the material design toggle and the
 * system parameters.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.constraint.ValidateTaskExecutionDateConstraint;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityActivities;
import com.cyvavik.umovandroid.view.ActivityTaskActivities;

import java.util.ArrayList;
import java.util.List;

/**
 * Executes the current task: shows the activities still to be done in it (ActivityActivities in
 * the material design interface, else ActivityTaskActivities). Mode 1 starts the execution (from
 * the task, or again after an activity was finished): a task with a single accelerated activity
 * runs it at once. Mode 0 comes back to the activities (from the photos). A task with a scheduled
 * date and time can't be executed before it (ValidateTaskExecutionDateConstraint).
 */
public class ActionExecuteTask extends ActionBehavior {

	/**
	 * Only MODE_START_EXECUTION is tested below, so any other value behaves like
	 * MODE_BACK_TO_ACTIVITIES.
	 */
	public static final int MODE_BACK_TO_ACTIVITIES = 0;
	public static final int MODE_START_EXECUTION = 1;

	private final int mode;

	public ActionExecuteTask(Activity activity, int mode) {
		this(activity, mode, true);
	}

	public ActionExecuteTask(Activity activity, int mode, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.mode = mode;
		// The task is read when the action is built, so the constraint follows the task that was
		// current then.
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		// A null or empty date means no schedule and no constraint. Mode 0 never checks the date.
		if (mode == MODE_START_EXECUTION && task != null && !TextUtils.isEmpty(task.getDateAndTime())) {
			addConstraint(new ValidateTaskExecutionDateConstraint(activity, task));
		}
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Task task = taskExecutionManager.getCurrentTask();
		// Without a current task there is nothing to list, so the task list is shown instead.
		if (task == null) {
			getResult().setNextAction(new ActionShowTasks(getActivity()));
			return;
		}
		// null means the task has no location; the material screen then hides the location data
		// and the map.
		Location location = new LocationService(getActivity()).getLocationOfTask(task);

		DataResult<ActivityTask> activities = new ActivityTaskService(getActivity()).retrieveActivitiesOfTask(task);
		if (!activities.isOk()) {
			getResult().setMessage(activities.getMessage());
			return;
		}
		// With no activities, a message is shown and the task list follows.
		if (activities.getQueryResult().isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "task.noActivitiesToExecute"));
			getResult().setNextAction(new ActionShowTasks(getActivity()));
			return;
		}

		// The number of accelerated activities picks the path: exactly one in mode 1 runs it, more
		// than one in mode 1 sets the two-automatic flag, and otherwise the activities are just
		// listed.
		List<ActivityTask> acceleratedActivities = new ArrayList<ActivityTask>();
		for (ActivityTask activityTask : activities.getQueryResult()) {
			if (activityTask.isAccelerated()) {
				acceleratedActivities.add(activityTask);
			}
		}

		// With activities A (accelerated) and B, mode 1 runs A at once through
		// ActionExecuteActivityTask, while mode 0 lists A and B.
		if (mode == MODE_START_EXECUTION && acceleratedActivities.size() == 1) {
			taskExecutionManager.setCurrentActivityTask(acceleratedActivities.get(0));
			getResult().setNextAction(new ActionExecuteActivityTask(getActivity()));
			return;
		}

		Intent intent;
		if (new FeatureToggleService(getActivity()).getFeatureToggle().isEnableMaterialDesignInterface()) {
			SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
			intent = new Intent(getActivity(), ActivityActivities.class);
			intent.putExtra(ActivityActivities.ID_EXTRA_ACTIVITIES_LIST, activities);
			intent.putExtra(ActivityActivities.ID_EXTRA_ACTIVITY_TYPE_LIST, retrieveActivityTypes(activities.getQueryResult()));
			intent.putExtra(ActivityActivities.ID_EXTRA_SHOW_DATA_LOCATION, location != null);
			// The map needs coordinates, or a street and city, while the data option only needs a
			// location.
			intent.putExtra(ActivityActivities.ID_EXTRA_SHOW_MAP_LOCATION, location != null
					&& (!TextUtils.isEmpty(location.getGeoCoordinate()) || location.hasStreetAndCity()));
			intent.putExtra(ActivityActivities.ID_EXTRA_SHOW_ANALYTICAL_QUERY_OPTION, systemParameters.isShowQueriesButton());
			intent.putExtra(ActivityActivities.ID_EXTRA_HAS_TWO_AUTOMATIC_ACTIVITY, mode == MODE_START_EXECUTION && acceleratedActivities.size() > 1);
		} else {
			intent = new Intent(getActivity(), ActivityTaskActivities.class);
			intent.putExtra(ActivityTaskActivities.ID_EXTRA_ACTIVITIES_TASK, activities);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // a task started again drops the screens of the activity it finished
		getResult().setIntent(intent);
	}

	/**
	 * The activity types of the activities, once each, in the order they first appear (activities
	 * without activity type have none).
	 */
	private DataResult<ActivityType> retrieveActivityTypes(List<ActivityTask> activities) {
		// Ids of 0 or less count as no type. The ids list stops a type from being fetched twice,
		// so ids 5, 0, 5, 7 fetch 5 and 7 and give [type 5, type 7]. A type that isn't found is
		// left out.
		ActivityTypeService activityTypeService = new ActivityTypeService(getActivity());
		List<ActivityType> activityTypes = new ArrayList<ActivityType>();
		List<Long> ids = new ArrayList<Long>();
		for (ActivityTask activityTask : activities) {
			long activityTypeId = activityTask.getActivityTypeId();
			if (activityTypeId > 0 && !ids.contains(activityTypeId)) {
				ids.add(activityTypeId);
				ActivityType activityType = activityTypeService.retrieveById(activityTypeId);
				if (activityType != null) {
					activityTypes.add(activityType);
				}
			}
		}
		// The result is always marked successful, even when it is empty.
		return new DataResult<ActivityType>(true, "", activityTypes);
	}
}
