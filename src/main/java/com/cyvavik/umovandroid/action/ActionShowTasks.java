package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityTasks;

/**
 * Opens the task list (from the main menu, or back from a task's activities): the material design
 * list (view.materialdesign.ActivityTasks) when the material design interface is on, else the
 * classic list (view.ActivityTasks), whose "new location" menu item shows when the system parameters allow
 * creating locations. The execution in progress is forgotten and the tasks are read again.
 */
public class ActionShowTasks extends ActionBehavior {

	public ActionShowTasks(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		TaskExecutionManager.clearExecution();
		TaskExecutionManager.setModeShowTasks(TaskExecutionManager.MODE_SHOW_ALL_TASKS);
		TaskExecutionManager.clearValueToFindOnTasksSearch();

		TaskService taskService = new TaskService(getActivity());
		taskService.clearTasksListInMemory();
		// Reads the tasks (and their locations) here, in the background, rather than in the screen.
		taskService.getTasksListInMemory();

		FeatureToggle featureToggle = new FeatureToggleService(getActivity()).getFeatureToggle();
		SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();

		Intent intent;
		if (featureToggle.isEnableMaterialDesignInterface()) {
			intent = new Intent(getActivity(), com.cyvavik.umovandroid.view.materialdesign.ActivityTasks.class);
		} else {
			intent = new Intent(getActivity(), ActivityTasks.class);
			intent.putExtra(ActivityTasks.ID_EXTRA_SHOW_CREATE_LOCATION_MENU_ITEM, systemParameters.canCreateLocation());
		}
		// The list is the bottom of the execution: the screens of the last execution are closed.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getResult().setIntent(intent);
	}
}
