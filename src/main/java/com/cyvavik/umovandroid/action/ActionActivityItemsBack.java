package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.view.ActivityItems;

/**
 * Back from an item list. In the collected items view of the classic list it only brings all the
 * items back. Otherwise it returns to the group or master group list shown before, else to the
 * section list, else the activity is left (Cancel activity, with confirmation).
 */
public class ActionActivityItemsBack extends ActionBehavior {

	private boolean onlyReloadAllItems = false;

	public ActionActivityItemsBack(Activity activity) {
		super(activity, false);
	}

	/**
	 * True: back only leaves the collected items view (the classic list runs it on the UI thread).
	 */
	public void setOnlyReloadAllItems(boolean onlyReloadAllItems) {
		this.onlyReloadAllItems = onlyReloadAllItems;
	}

	/**
	 * True when a master group list was shown before the groups (the section has several).
	 */
	static boolean isMasterGroupListShown(TaskExecutionManager taskExecutionManager) {
		return taskExecutionManager.getCurrentMasterGroups() != null && taskExecutionManager.getCurrentMasterGroups().size() > 1;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		if (onlyReloadAllItems && activity instanceof ActivityItems) {
			((ActivityItems) activity).loadAllItems();
			return;
		}

		taskExecutionManager.setViewItemsAsCollectedItems(false);
		taskExecutionManager.clearValueToFindOnItemsSearch();
		if (taskExecutionManager.isUsingGroupList() || isMasterGroupListShown(taskExecutionManager)) {
			// The group (or master group) list is the screen below this one.
			taskExecutionManager.setLastIndexItemSelected(0);
			activity.finish();
		} else if (taskExecutionManager.isUsingSectionList()) {
			new ActionBackToSections(activity).executeProxy();
		} else {
			new ActionCancelActivityTask(activity, true).executeProxy();
		}
	}
}
