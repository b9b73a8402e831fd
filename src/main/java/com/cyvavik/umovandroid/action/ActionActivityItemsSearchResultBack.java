package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Back from an item search result (or the collected items list): the search text is forgotten
 * and the list the search was made from comes back.
 */
public class ActionActivityItemsSearchResultBack extends ActionBehavior {

	public ActionActivityItemsSearchResultBack(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
		// The collected items are listed on the same screen (ActionManageCollectedItemsViewMode).
		TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(false);
		activity.finish();
	}
}
