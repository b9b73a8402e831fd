package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LocationService;

/**
 * An activity picked in a task's bottom sheet (ActionShowActivitiesListOnBottomSheet): the task
 * and the activity become the current ones and the activity is executed
 * (ActionExecuteActivityTask).
 */
public class ActionSelectTasksFromSelectedActivityTask extends LinkedAction {

	private final Task task;
	private final ActivityTask activityTask;

	public ActionSelectTasksFromSelectedActivityTask(Activity activity, Task task, ActivityTask activityTask) {
		super(activity, true);
		this.task = task;
		this.activityTask = activityTask;
	}

	@Override
	public void doAction() {
		new LocationService(getActivity()).getLocationOfTask(task);
		TaskExecutionManager.getInstance().setCurrentTask(task);
		TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);
		getResult().setNextAction(new ActionExecuteActivityTask(getActivity()));
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setCurrentActivityTask(null);
	}

	@Override
	public void saveStateForRestore() {
	}
}
