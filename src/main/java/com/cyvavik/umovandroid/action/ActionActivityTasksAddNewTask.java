package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityCreateNewTask;
import com.cyvavik.umovandroid.view.ActivityCreateNewTaskNew;

/**
 * "New task" of the task list: opens the new task form (ActivityCreateNewTask in the old
 * interface, offering to create its location when the system parameters allow it; else
 * ActivityCreateNewTaskNew).
 */
public class ActionActivityTasksAddNewTask extends ActionBehavior {

	public ActionActivityTasksAddNewTask(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		Intent intent;
		if (new FeatureToggleService(getActivity()).getFeatureToggle().isOldUIVersion()) {
			intent = new Intent(getActivity(), ActivityCreateNewTask.class);
			intent.putExtra(ActivityCreateNewTask.ID_EXTRA_SHOW_CREATE_LOCATION_OPTION,
					new SystemParametersService(getActivity()).getSystemParameters().canCreateLocation());
		} else {
			intent = new Intent(getActivity(), ActivityCreateNewTaskNew.class);
		}
		getResult().setIntent(intent);
	}
}
