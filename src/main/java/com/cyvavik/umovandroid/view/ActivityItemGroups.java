/*
 * Shows the item groups that belong to the current master group and sends the user's choice onward
 * through actions. Its screen state (the current master group, task and item groups, and whether
 * master group or section lists are in use) is read from the TaskExecutionManager singleton.
 * onStart rebuilds the layout, title, list adapter and button labels on every start. A row tap
 * stores the chosen group in the singleton before ActionExecuteItemsGroup runs. The search button,
 * cancel and finalize menu entries, back button and collected-items button each start their own
 * action.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemGroupsBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionExecuteItemsGroup;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionSearchItemsByDescriptionOrAlternativeId;
import com.cyvavik.umovandroid.action.ActionShowCollectedItems;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapter;
import com.cyvavik.umovandroid.adapter.ListAdapterListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityItemGroups extends TTActivity implements ListAdapterListener, View.OnClickListener {

	private ListView listViewGroupsItem;
	
	public static final int MENU_CANCEL_ACTIVITY = 0;
	public static final int MENU_FINALIZE_ACTIVITY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackAction(new ActionActivityItemGroupsBack(this));
	}
	
	/**
	 * Keeps the groups whose master group id equals the current master group's id, in their
	 * original order. An empty input list gives an empty result.
	 */
	private List<ItemGroup> getItemGroupsForCurrentMasterGroup(List<ItemGroup> allItemGroups) {
		List<ItemGroup> itemGroupsForCurrentMasterGroup = new ArrayList<ItemGroup>();
		for (ItemGroup currentItemGroup : allItemGroups) {
			if (currentItemGroup.getMasterGroupId() == TaskExecutionManager.getInstance().getCurrentMasterGroup().getId()) {
				itemGroupsForCurrentMasterGroup.add(currentItemGroup);
			}	
		}
		return itemGroupsForCurrentMasterGroup;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The layout is inflated again on each start, so the adapter and every listener below must
		// be bound again here; views from an earlier start are discarded.
		setContentView(R.layout.activity_item_groups);
		
		// If we're just using master group list, title set to MasterGroup description
		if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {
			setTitle(TaskExecutionManager.getInstance().getCurrentMasterGroup().getDescription());
		} else {
			setTitle(TaskExecutionManager.getInstance().getCurrentTask().toString());
		}
		
		List<ItemGroup> allItemGroups = TaskExecutionManager.getInstance().getCurrentItemGroups().getQueryResult();
		listViewGroupsItem = (ListView) this.findViewById(R.id.activityItemGroups_listView);		
		listViewGroupsItem.setAdapter(new ItemGroupListAdapter(this, getItemGroupsForCurrentMasterGroup(allItemGroups)));
		ImageButton searchImageButton = (ImageButton) findViewById(R.id.activityItemGroups_buttonSearch);
		searchImageButton.setOnClickListener(this);
		
		Button backButton = (Button) findViewById(R.id.activityItemGroups_back);
		// The master-group check comes first, so if both master group and section lists are in use
		// the label is "general.back", not "general.sections".
		if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {
			backButton.setText(LanguageService.getValue(this, "general.back").toUpperCase());
		} else if (TaskExecutionManager.getInstance().isUsingSectionList()) {
			backButton.setText(LanguageService.getValue(this, "general.sections").toUpperCase());
		} else {
			backButton.setText(LanguageService.getValue(this, "general.back").toUpperCase());
		}
		
		backButton.setOnClickListener(new ActionActivityItemGroupsBack(this));
		
		Button collectedItemsButton = (Button) findViewById(R.id.activityItemGroups_collectedItems);
		collectedItemsButton.setText(LanguageService.getValue(this, "general.collectedItems").toUpperCase());
		// Passes 1, the same origin code that ActivityItems.manageTitle reads as coming from the
		// item groups list.
		collectedItemsButton.setOnClickListener(new ActionShowCollectedItems(this, 1));
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_item_groups, menu);
		return true;
	}
	
	/**
	 * Menu entries are fetched by position, so the menu resource must list cancel first (index 0)
	 * and finalize second (index 1).
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		menu.getItem(MENU_CANCEL_ACTIVITY).setTitle(LanguageService.getValue(this, "general.cancelActivity"));
		menu.getItem(MENU_FINALIZE_ACTIVITY).setTitle(LanguageService.getValue(this, "general.finalizeActivity"));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.menu_activity_itemGroups_cancel_activity : {			
				new ActionCancelActivityTask(this, true).executeSafety();
				break;
			}
			
			case R.id.menu_activity_itemGroups_finalize_activity : {			
				new ActionFinalizeActivityTask1PrePhotos(this).executeSafety();
				break;
			}
			
		}		
		// Returns true for every item, including ids not handled by the switch.
		return true;
	}

	@Override
	public void onItemSelect(int position) {
		ItemGroup itemGroupSelected = (ItemGroup) listViewGroupsItem.getItemAtPosition(position);
		// The group is stored in the singleton before the action is built, so it is already in
		// place when ActionExecuteItemsGroup executes.
		TaskExecutionManager.getInstance().setCurrentItemGroup(itemGroupSelected);
	    new ActionExecuteItemsGroup(this).executeSafety();
	}
	
	@Override
	public void onAdapterButtonClick(int position) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

	        case R.id.activityItemGroups_buttonSearch :
	        	
	        	EditText editTextSearch = (EditText) findViewById(R.id.activityItemGroups_editTextSearch);
	        	String description = editTextSearch.getText().toString();
	        	// Blank or whitespace-only text only turns the progress dialog off; the search
	        	// still runs. For "  ", showProgressDialog is false and the untrimmed "  " is
	        	// passed on with origin code 1.
	        	boolean showProgressDialog = true;
	        	if (TextUtils.isEmpty(description.trim())) {
	        		showProgressDialog = false;
	        	}
	        	
	        	new ActionSearchItemsByDescriptionOrAlternativeId(this, showProgressDialog, description, 1).executeSafety();

	        	break;
		}
	}

}
