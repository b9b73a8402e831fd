package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;

/**
 * An activity picked in the current task's activity list becomes the current activity and is
 * executed (ActionExecuteActivityTask).
 */
public class ActionSelectActivityTask extends ActionBehavior {

	private final ActivityTask activityTask;

	public ActionSelectActivityTask(Activity activity, ActivityTask activityTask) {
		super(activity, true);
		this.activityTask = activityTask;
	}

	@Override
	public void run() {
		TaskExecutionManager.getInstance().setCurrentActivityTask(activityTask);
		getResult().setNextAction(new ActionExecuteActivityTask(getActivity()));
	}
}
