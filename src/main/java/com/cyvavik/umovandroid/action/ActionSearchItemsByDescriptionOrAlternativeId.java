/*
 * Searches items whose description matches a typed value, or whose alternative id matches it
 * exactly, within the current task's location and current section. The scope narrows further
 * depending on which screen started the search. Matches are shown in a selectable list, and an
 * empty or failed result is shown as a message. Picking a list entry may first make that item's
 * group the current item group, then hands the item to ActionExecuteItem.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemGroupService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class ActionSearchItemsByDescriptionOrAlternativeId extends ActionBehavior {

	/**
	 * These codes select the search scope. 0 uses location and section only, 1 adds the current
	 * master group, and 2 adds the current item group instead.
	 */
	public static final int SEARCH_IN_MASTER_GROUPS = 0;
	public static final int SEARCH_IN_ITEM_GROUPS = 1;
	public static final int SEARCH_IN_ITEMS = 2;
	
	private String value;
	private int searchType;
	
	public ActionSearchItemsByDescriptionOrAlternativeId(Activity activity, boolean processingDialog, String value, int searchType) {
		
		super(activity, processingDialog);
		this.value = value;
		this.searchType = searchType;
		
	}
	
	@Override
	public void run() {
		
		// A blank or whitespace-only value ends the action with no search and no message. The trim
		// call means value must not be null.
		if (!TextUtils.isEmpty(value.trim())) {
			
			ItemService itemService = new ItemService(activity);
			
			Location currentLocal = TaskExecutionManager.getInstance().getCurrentTask().getLocation();
			Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
			MasterGroup currentMasterGroup = TaskExecutionManager.getInstance().getCurrentMasterGroup();
			ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
			// This system parameter is passed as the last argument of every search below.
			int limit = new SystemParametersService(activity).getSystemParameters().getLimitListItems();
			
			DataResult<Item> dataResultItems = null;			
			
			switch (searchType) {
			case SEARCH_IN_MASTER_GROUPS:
			case SEARCH_IN_ITEM_GROUPS:

				// A master-group search passes null for both group filters. An item-group search
				// filters by the current master group only.
				if (searchType == SEARCH_IN_MASTER_GROUPS) {
					dataResultItems = itemService.searchByDescriptionOrExactAlternativeId(value, currentLocal, currentSection, null, null, limit);
				} else {			
					dataResultItems = itemService.searchByDescriptionOrExactAlternativeId(value, currentLocal, currentSection, currentMasterGroup, null, limit);
				}
				
				break;
			case SEARCH_IN_ITEMS:							
				
				dataResultItems = itemService.searchByDescriptionOrExactAlternativeId(value, currentLocal, currentSection, null, currentItemGroup, limit);
				
				break;
			}
			
			// When isOk is false, the result's own message is shown in place of the list.
			if (dataResultItems.isOk()) {
				
				if (!dataResultItems.getQueryResult().isEmpty()) {
					
					// The title is the localized result title, a space, then the message carried
					// by the result.
					final StringBuilder title = new StringBuilder(LanguageService.getValue(activity, "searchItemByAlternativeCode.resultTitle")).append(" ").append(dataResultItems.getMessage());
					showAlertList(dataResultItems.getQueryResult(), title.toString(), false);
					
				} else {
					
					showMessage(LanguageService.getValue(activity, "message.itemNotFound"));
					
				}
				
			} else {
				
				showMessage(dataResultItems.getMessage());
				
			}
			
		}
		
	}
	
	@Override
	protected void onSelectItemAlertList(Object item, int position) {
		
		// Searches started outside the items screen can return items from groups other than the
		// current one. The item's group is therefore looked up by id and made current before
		// execution. If the lookup finds no row, the current item group stays unchanged.
		if (searchType != SEARCH_IN_ITEMS) {
			
			ItemGroup itemGroup = new ItemGroup();
			itemGroup.setId(((Item) item).getGroupId());
			
			DataResult<ItemGroup> resultItemGroup = new ItemGroupService(activity).retrieve(itemGroup);
			
			if (resultItemGroup.getQueryResult().size() > 0) {
				TaskExecutionManager.getInstance().setCurrentItemGroup(resultItemGroup.getQueryResult().get(0));
			}
			
		}
		
		new ActionExecuteItem(activity, (Item) item).executeProxy();
		
	}

}
