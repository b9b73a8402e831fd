package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;

/**
 * Runs an item: it becomes the current item and its first fields page is shown.
 */
public class ActionExecuteItem extends ActionBehavior {

	private final Item item;

	public ActionExecuteItem(Activity activity, Item item) {
		super(activity, true);
		this.item = item;
	}

	@Override
	public void run() {
		TaskExecutionManager.getInstance().setCurrentItem(item);
		// First page, moving forward, no screen shown yet.
		new ActionShowFields(activity, 0, ActionShowFields.MODE_FORWARD, false).executeProxy();
	}
}
