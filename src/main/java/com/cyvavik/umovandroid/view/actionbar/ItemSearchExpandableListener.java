package com.cyvavik.umovandroid.view.actionbar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.ActionExecuteItem;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivityItemsSearchResult;
import com.cyvavik.umovandroid.view.ISearchItemsRequestFocus;

/**
 * The action bar's item search on the newer group and item screens. The level tells where the
 * search starts: 1 master groups (the whole section), 2 item groups (the current master group),
 * 3 items (the current item group). The text is kept for when the agent comes back; a single
 * match runs at once (its group becoming the current one), several are listed in
 * ActivityItemsSearchResult.
 */
public class ItemSearchExpandableListener extends ActionBarSearchExpandListener {

	public static final int LEVEL_MASTER_GROUPS = 1;
	public static final int LEVEL_ITEM_GROUPS = 2;
	public static final int LEVEL_ITEMS = 3;

	private final int searchLevel;

	public ItemSearchExpandableListener(Activity activity, int searchLevel) {
		super(activity);
		this.searchLevel = searchLevel;
	}

	@Override
	public void doSearch(final String textToSearch) {
		TaskExecutionManager.getInstance().setValueToFindOnItemsSearch(textToSearch);
		if (TextUtils.isEmpty(textToSearch == null ? null : textToSearch.trim())) {
			if (activity instanceof ISearchItemsRequestFocus) {
				((ISearchItemsRequestFocus) activity).doRequestFocus();
			}
			return;
		}
		if (getSearchBar() != null) {
			getSearchBar().hideKeyboard();
		}
		new ActionBehavior(activity, true) {
			@Override
			public void run() {
				search(this, textToSearch.trim());
			}
		}.executeSafety();
	}

	private void search(ActionBehavior action, String value) {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		int limit = new SystemParametersService(activity).getSystemParameters().getLimitListItems();
		DataResult<Item> items = new ItemService(activity).searchByDescriptionOrExactAlternativeId(value,
				taskExecutionManager.getCurrentTask().getLocation(), taskExecutionManager.getCurrentSection(),
				searchLevel == LEVEL_ITEM_GROUPS ? taskExecutionManager.getCurrentMasterGroup() : null,
				searchLevel == LEVEL_ITEMS ? taskExecutionManager.getCurrentItemGroup() : null, limit);

		if (!items.isOk()) {
			action.showMessage(items.getMessage());
		} else if (items.getQueryResult().isEmpty()) {
			action.showMessage(LanguageService.getValue(activity, "message.itemNotFound"));
		} else if (items.getQueryResult().size() == 1) {
			Item item = items.getQueryResult().get(0);
			if (searchLevel != LEVEL_ITEMS) {
				setItemGroupOf(item);
			}
			new ActionExecuteItem(activity, item).executeProxy();
		} else {
			Intent intent = new Intent(activity, ActivityItemsSearchResult.class);
			intent.putExtra(ActivityItemsSearchResult.ID_EXTRA_ITEMS_LIST, items);
			intent.putExtra(ActivityItemsSearchResult.ID_EXTRA_SEARCH_LEVEL, searchLevel);
			activity.startActivity(intent);
		}
	}

	/**
	 * An item found above the item level may belong to any group: that group becomes the current
	 * one, as when the agent picks it.
	 */
	private void setItemGroupOf(Item item) {
		ItemGroup itemGroup = new ItemGroup();
		itemGroup.setId(item.getGroupId());
		DataResult<ItemGroup> groups = new ItemGroupService(activity).retrieve(itemGroup);
		if (groups.isOk() && !groups.getQueryResult().isEmpty()) {
			TaskExecutionManager.getInstance().setCurrentItemGroup(groups.getQueryResult().get(0));
		}
	}
}
