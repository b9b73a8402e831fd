package com.cyvavik.umovandroid.action.acceleratedactivity;

import android.app.Activity;

import com.cyvavik.umovandroid.action.ActionExecuteActivityTask;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTaskService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;

/**
 * Step 1 of an accelerated activity (the button of a task's row in the classic task list): the
 * task and its accelerated activity become the current ones and the activity is executed at once,
 * without the task's screens (ActionExecuteActivityTask).
 */
public class ActionExecuteAcceleratedActivity1 extends ActionBehavior {

	private final Task task;

	public ActionExecuteAcceleratedActivity1(Activity activity, Task task, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.task = task;
	}

	@Override
	public void run() {
		ActivityTask activityTask = new ActivityTaskService(getActivity()).retrieveById(task.getAcceleratedActivityTaskId()).getFirstElementFromQueryResult();
		if (activityTask == null) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "task.noActivitiesToExecute"));
			return;
		}
		new LocationService(getActivity()).getLocationOfTask(task);
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentTask(task);
		taskExecutionManager.setCurrentActivityTask(activityTask);
		getResult().setNextAction(new ActionExecuteActivityTask(getActivity()));
	}
}
