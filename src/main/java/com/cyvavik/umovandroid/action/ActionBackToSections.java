package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Leaves the groups and items of the current section for the activity's section list.
 */
public class ActionBackToSections extends ActionBehavior {

	public ActionBackToSections(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		taskExecutionManager.setViewItemsAsCollectedItems(false);
		taskExecutionManager.setCurrentItem(null);
		new ActionShowSections(activity).executeProxy();
	}
}
