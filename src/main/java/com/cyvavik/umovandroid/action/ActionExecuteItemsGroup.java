package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityItems;
import com.cyvavik.umovandroid.view.ActivityItemsNew;

/**
 * Runs the current item group (set by the group list or by ActionExecuteSection): its items at
 * the task's location are loaded into TaskExecutionManager and listed; a group with a single item
 * runs that item at once.
 */
public class ActionExecuteItemsGroup extends ActionBehavior {

	public ActionExecuteItemsGroup(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		int userInterface = ActionExecuteSection.getUserInterface(activity);

		if (userInterface == ActionExecuteSection.MATERIAL_INTERFACE) {
			// The material items screen loads the group's items itself.
			activity.startActivity(new Intent(activity, com.cyvavik.umovandroid.view.materialdesign.ActivityItems.class));
			return;
		}
		if (userInterface == ActionExecuteSection.NEW_INTERFACE) {
			// The newer items screen loads the group's items itself, in batches.
			activity.startActivity(new Intent(activity, ActivityItemsNew.class));
			return;
		}

		DataResult<Item> items = new ItemService(activity).retrieveBySectionAndItemGroup(taskExecutionManager.getCurrentSection(),
				taskExecutionManager.getCurrentItemGroup(), taskExecutionManager.getCurrentTask().getLocation());
		if (!items.isOk()) {
			showMessage(items.getMessage());
			return;
		}
		taskExecutionManager.setCurrentItems(items);

		if (items.getQueryResult().isEmpty()) {
			showMessage(LanguageService.getValue(activity, "message.itemNotFound"));
		} else if (items.getQueryResult().size() == 1) {
			new ActionExecuteItem(activity, items.getQueryResult().get(0)).executeProxy();
		} else {
			activity.startActivity(new Intent(activity, ActivityItems.class));
		}
	}
}
