package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Back from the master group list: to the section list when the activity has one, otherwise the
 * activity is left (Cancel activity, with confirmation).
 */
public class ActionActivityMasterGroupsBack extends ActionBehavior {

	public ActionActivityMasterGroupsBack(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentMasterGroup(null);
		taskExecutionManager.clearValueToFindOnItemsSearch();
		if (taskExecutionManager.isUsingSectionList()) {
			new ActionBackToSections(activity).executeProxy();
		} else {
			new ActionCancelActivityTask(activity, true).executeProxy();
		}
	}
}
