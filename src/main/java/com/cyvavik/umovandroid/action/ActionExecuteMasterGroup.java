package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityItemGroups;
import com.cyvavik.umovandroid.view.ActivityItemGroupsNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the current master group (set by the master group list): its item groups are listed, or,
 * when it has only one, that group runs at once. The material items screen shows them itself.
 */
public class ActionExecuteMasterGroup extends ActionBehavior {

	public ActionExecuteMasterGroup(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		MasterGroup masterGroup = taskExecutionManager.getCurrentMasterGroup();

		List<ItemGroup> itemGroupsOfMasterGroup = new ArrayList<ItemGroup>();
		DataResult<ItemGroup> itemGroups = taskExecutionManager.getCurrentItemGroups();
		if (itemGroups != null) {
			for (ItemGroup itemGroup : itemGroups.getQueryResult()) {
				if (itemGroup.getMasterGroupId() == masterGroup.getId()) {
					itemGroupsOfMasterGroup.add(itemGroup);
				}
			}
		}

		if (ActionExecuteSection.getUserInterface(activity) == ActionExecuteSection.MATERIAL_INTERFACE) {
			// The material items screen shows the master group's subgroups and items itself.
			Intent intent = new Intent(activity, com.cyvavik.umovandroid.view.materialdesign.ActivityItems.class);
			intent.putExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityItems.ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION, true);
			activity.startActivity(intent);
		} else if (itemGroupsOfMasterGroup.isEmpty()) {
			showMessage(LanguageService.getValue(activity, "message.itemNotFound"));
		} else if (itemGroupsOfMasterGroup.size() == 1) {
			taskExecutionManager.setCurrentItemGroup(itemGroupsOfMasterGroup.get(0));
			new ActionExecuteItemsGroup(activity).executeProxy();
		} else if (ActionExecuteSection.getUserInterface(activity) == ActionExecuteSection.NEW_INTERFACE) {
			Intent intent = new Intent(activity, ActivityItemGroupsNew.class);
			intent.putExtra(ActivityItemGroupsNew.ID_EXTRA_ITEM_GROUPS_LISTS, new DataResult<ItemGroup>(true, "", itemGroupsOfMasterGroup));
			activity.startActivity(intent);
		} else {
			// The classic list narrows the current item groups to the current master group itself.
			activity.startActivity(new Intent(activity, ActivityItemGroups.class));
		}
	}
}
