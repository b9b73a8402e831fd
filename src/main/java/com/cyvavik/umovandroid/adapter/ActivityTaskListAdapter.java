/*
 * Lists activity tasks; incomplete ones get a warning icon and the only row button, whose action
 * the hosting activity handles through ListAdapterListener.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;

import java.util.List;

public class ActivityTaskListAdapter extends GenericListAdapter<ActivityTask> {

	public ActivityTaskListAdapter(Activity activity, List<ActivityTask> activityTasks) {
		super(activity, activityTasks);
	}

	@Override
	protected String getIconImageName(ActivityTask activityTask) {
		return activityTask.isIncompleted() ? "list_warning" : "list_task_activity";
	}

	@Override
	protected boolean showButton(ActivityTask activityTask) {
		return activityTask.isIncompleted();
	}
}
