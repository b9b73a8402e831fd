package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.view.ActivityItems;
import com.cyvavik.umovandroid.view.materialdesign.ActivityItemsMD;

/**
 * Back from an item list. In the collected items view of the classic list it only brings all the
 * items back; on the material screens the items walk back up to their groups and master groups.
 * Otherwise it returns to the group or master group list shown before, else to the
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

	private ItemsFragment getItemsFragment() {
		if (activity instanceof com.cyvavik.umovandroid.view.materialdesign.ActivityItems) {
			return ((com.cyvavik.umovandroid.view.materialdesign.ActivityItems) activity).getItemsFragment();
		}
		if (activity instanceof ActivityItemsMD) {
			return ((ActivityItemsMD) activity).getItemsFragment();
		}
		return null;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		if (onlyReloadAllItems && activity instanceof ActivityItems) {
			((ActivityItems) activity).loadAllItems();
			return;
		}

		final ItemsFragment itemsFragment = getItemsFragment();
		if (itemsFragment != null && itemsFragment.canGoUp()) {
			// The material screen walks back up its own groups first.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					itemsFragment.goUp();
				}
			});
			return;
		}

		taskExecutionManager.setViewItemsAsCollectedItems(false);
		taskExecutionManager.clearValueToFindOnItemsSearch();
		if (itemsFragment != null) {
			taskExecutionManager.setCurrentItemGroup(null);
			if (activity.getIntent().getBooleanExtra(com.cyvavik.umovandroid.view.materialdesign.ActivityItems.ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION, false)) {
				// The master group list is the screen below this one.
				activity.finish();
				return;
			}
			// The material screen showed the groups itself: the screen below is the sections'.
			taskExecutionManager.setCurrentMasterGroups(null);
		}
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
