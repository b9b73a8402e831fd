/*
 * Lists tasks, warning on incomplete ones, and shows the row button only when the accelerated
 * activity task id is above zero, drawn with the accelerated-activity image instead of the default
 * cancel style.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Task;

import java.util.List;

public class TaskListAdapter extends GenericListAdapter<Task> {

	public TaskListAdapter(Activity activity, List<Task> tasks) {
		super(activity, tasks);
	}

	@Override
	protected String getIconImageName(Task task) {
		return task.isIncompleted() ? "list_warning" : "list_task";
	}

	@Override
	protected boolean showButton(Task task) {
		return task.getAcceleratedActivityTaskId() > 0;
	}

	@Override
	protected int getImageButtonResourceId() {
		return R.drawable.accelerated_activity;
	}
}
