package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Back from an item search result: the search text is forgotten and the list the search was made
 * from comes back.
 */
public class ActionActivityItemsSearchResultBack extends ActionBehavior {

	public ActionActivityItemsSearchResultBack(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		TaskExecutionManager.getInstance().clearValueToFindOnItemsSearch();
		activity.finish();
	}
}
