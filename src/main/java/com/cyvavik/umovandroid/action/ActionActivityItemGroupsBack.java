package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Back from the item group list: to the master group list when one was shown, else to the
 * section list when the activity has one, otherwise the activity is left (Cancel activity).
 */
public class ActionActivityItemGroupsBack extends ActionBehavior {

	public ActionActivityItemGroupsBack(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setCurrentItemGroup(null);
		taskExecutionManager.clearValueToFindOnItemsSearch();
		if (ActionActivityItemsBack.isMasterGroupListShown(taskExecutionManager)) {
			// The master group list is the screen below this one.
			activity.finish();
		} else if (taskExecutionManager.isUsingSectionList()) {
			new ActionBackToSections(activity).executeProxy();
		} else {
			new ActionCancelActivityTask(activity, true).executeProxy();
		}
	}
}
