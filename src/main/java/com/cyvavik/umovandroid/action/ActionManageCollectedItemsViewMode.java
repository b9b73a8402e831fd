package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityItemsSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * "Collected items" of the newer group and item screens: the items of the current section that
 * already have answers at the task's location are listed (ActivityItemsSearchResult, searching
 * from searchLevel). On a material item screen its fragment switches between the collected items
 * and all of them instead. Without answers yet, a message says so.
 */
public class ActionManageCollectedItemsViewMode extends LinkedAction {

	private final ItemsFragment itemsFragment;
	private final int searchLevel;
	private List<Item> collectedItems = new ArrayList<Item>();

	public ActionManageCollectedItemsViewMode(Activity activity, ItemsFragment itemsFragment, int searchLevel) {
		super(activity, true);
		this.itemsFragment = itemsFragment;
		this.searchLevel = searchLevel;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		collectedItems = new ItemService(getActivity()).retrieveFieldHistoricalItemsBySection(taskExecutionManager.getCurrentSection(),
				taskExecutionManager.getCurrentTask().getLocation());
		if (collectedItems.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "general.noCollectedItems"));
			return;
		}
		if (itemsFragment != null) {
			return;
		}
		taskExecutionManager.setViewItemsAsCollectedItems(true);
		Intent intent = new Intent(getActivity(), ActivityItemsSearchResult.class);
		intent.putExtra(ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST, new DataResult<Item>(true, "", collectedItems));
		intent.putExtra(ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL, searchLevel);
		getResult().setIntent(intent);
	}

	/**
	 * On the UI thread: the material fragment switches its list.
	 */
	@Override
	protected void onFinished() {
		if (itemsFragment != null && !collectedItems.isEmpty()) {
			itemsFragment.showOnlyCollectedItems(!itemsFragment.isShowingOnlyCollectedItems());
		}
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(false);
	}

	@Override
	public void saveStateForRestore() {
		// undoAction only leaves the collected view, which is where the screens start.
	}
}
