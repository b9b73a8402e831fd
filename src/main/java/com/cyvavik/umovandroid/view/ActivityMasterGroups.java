/*
 * Lists the master groups of the task held by TaskExecutionManager and routes user choices to
 * actions. onStart rebuilds the layout from the MASTER_GROUPS extra each time the screen becomes
 * visible and titles it with the current task. It also wires the search, back and collected-items
 * buttons. Picking a row stores that group as the current master group in TaskExecutionManager
 * before ActionExecuteMasterGroup runs, so the action can read it from that singleton. The options
 * menu offers cancelling or finalizing the activity.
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
import com.cyvavik.umovandroid.action.ActionActivityMasterGroupsBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionExecuteMasterGroup;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionSearchItemsByDescriptionOrAlternativeId;
import com.cyvavik.umovandroid.action.ActionShowCollectedItems;
import com.cyvavik.umovandroid.adapter.ListAdapterListener;
import com.cyvavik.umovandroid.adapter.MasterGroupListAdapter;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MasterGroup;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.List;

public class ActivityMasterGroups extends TTActivity implements ListAdapterListener, View.OnClickListener {

	public static final String ID_EXTRA_MASTER_GROUPS = "MASTER_GROUPS";
	/* Índices dos itens de 'menu_activity_master_groups' */
	public static final int MENU_CANCEL_ACTIVITY = 0;
	public static final int MENU_FINALIZE_ACTIVITY = 1;
	private ListView listViewMasterGroups;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Registers the back behaviour with the base class; the on-screen back button below gets
        // its own instance of the same action.
        this.setBackAction(new ActionActivityMasterGroupsBack(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The layout is set in onStart rather than onCreate, so views and listeners are recreated
		// every time the screen returns to the foreground.
		setContentView(R.layout.activity_master_groups);
		this.setTitle(TaskExecutionManager.getInstance().getCurrentTask().toString());
		
		@SuppressWarnings("unchecked")
		List<MasterGroup> masterGroups = ((DataResult<MasterGroup>)getIntent().getSerializableExtra(ID_EXTRA_MASTER_GROUPS)).getQueryResult();

		listViewMasterGroups = (ListView) this.findViewById(R.id.activityMasterGroups_listView);
		listViewMasterGroups.setAdapter(new MasterGroupListAdapter(this, masterGroups));
		
		ImageButton searchImageButton = (ImageButton) this.findViewById(R.id.activityMasterGroups_buttonSearch);
        searchImageButton.setOnClickListener(this);
        
        Button backButton = (Button) this.findViewById(R.id.activityMasterGroups_back);
        
        // Only the label changes with the section-list mode; the same back action runs either way.
        if (TaskExecutionManager.getInstance().isUsingSectionList()) {
        	backButton.setText(LanguageService.getValue(this, "general.sections").toUpperCase());
        } else {
        	backButton.setText(LanguageService.getValue(this, "general.back").toUpperCase());
        }
        
        backButton.setOnClickListener(new ActionActivityMasterGroupsBack(this));
        
        Button collectedItemsButton = (Button) this.findViewById(R.id.activityMasterGroups_collectedItems);
		collectedItemsButton.setText(LanguageService.getValue(this, "general.collectedItems").toUpperCase());
		collectedItemsButton.setOnClickListener(new ActionShowCollectedItems(this, 0));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_master_groups, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Titles are set on every preparation, so the text comes from LanguageService rather than
		// from the menu resource.
		menu.getItem(MENU_CANCEL_ACTIVITY).setTitle(LanguageService.getValue(this, "general.cancelActivity"));
		menu.getItem(MENU_FINALIZE_ACTIVITY).setTitle(LanguageService.getValue(this, "general.finalizeActivity"));
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This switch compares resource ids, unlike the position constants used in
		// onPrepareOptionsMenu.
		switch (item.getItemId()) {
			case R.id.menu_activity_masterGroups_cancel_activity:
				new ActionCancelActivityTask(this, true).executeSafety();
				break;
			case R.id.menu_activity_masterGroups_finalize_activity:
				new ActionFinalizeActivityTask1PrePhotos(this).executeSafety();
				break;
			default:
				break;
		}
		// Returns true even for unmatched items, so every selection is reported as handled.
		return true;
	}
	
	@Override
	public void onItemSelect(int position) {
		// getItemAtPosition reads through the list's adapter, using the position reported by the
		// adapter callback.
		TaskExecutionManager.getInstance().setCurrentMasterGroup(
				(MasterGroup) this.listViewMasterGroups.getItemAtPosition(position)
		);
		
		new ActionExecuteMasterGroup(this).executeSafety();
	}
	
	@Override
	public void onAdapterButtonClick(int position) {
		// Nunca ocorre
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.activityMasterGroups_buttonSearch:
				EditText editTextSearch = (EditText) this.findViewById(R.id.activityMasterGroups_editTextSearch);
				
				String searchText = editTextSearch.getText().toString();
				// Progress display is turned off for blank or whitespace-only text, but the search
				// still runs with the untrimmed text.
				boolean showProgres = true;

				if (TextUtils.isEmpty(searchText.trim())) {
					showProgres = false;
				}
				
				new ActionSearchItemsByDescriptionOrAlternativeId(this, showProgres, searchText, 0).executeSafety();
			break;
		}
	}
	
}
