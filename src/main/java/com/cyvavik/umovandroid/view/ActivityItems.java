/*
 * Lists the items of the current activity task, either all items from TaskExecutionManager or the
 * items already collected for the current section and location. The singleton's
 * view-items-as-collected flag selects between the two in loadItems. An origin code
 * (collectedItemsComingFrom: 0, 1 or 2) picks the title, what back does and which code a search
 * passes on. onStart inflates the layout, loads the list and then shows, hides and re-weights the
 * footer buttons depending on whether the activity task is accelerated, whether another section
 * follows and whether section lists are in use. Row taps execute an item, and row buttons cancel
 * one.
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
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemsBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionCancelItem;
import com.cyvavik.umovandroid.action.ActionExecuteItem;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionFinalizeActivityTask1PrePhotos;
import com.cyvavik.umovandroid.action.ActionSearchItemsByDescriptionOrAlternativeId;
import com.cyvavik.umovandroid.action.ActionShowCollectedItems;
import com.cyvavik.umovandroid.action.ActionShowSections;
import com.cyvavik.umovandroid.adapter.ItemListAdapter;
import com.cyvavik.umovandroid.adapter.ListAdapterListener;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

import java.util.List;

public class ActivityItems extends TTActivity implements ListAdapterListener, View.OnClickListener {

	public static final String ID_EXTRA_COMING_FROM = "collectedItemsComingFrom";
	
	private ListView listViewItems;

	public static final int MENU_CANCEL_ACTIVITY = 0;
	public static final int MENU_FINALIZE_ACTIVITY = 1;
	
	private ActionActivityItemsBack actionActivityItemsBack;
	
	/**
	 * Origin code read from the intent extra, defaulting to 2 when the extra is absent.
	 * setCollectedItemsComingFrom can change it later.
	 */
	private int collectedItemsComingFrom;
	
	/**
	 * Created only in onStart's accelerated branch. goToNextMandatorySectionOrSectionsList uses
	 * it, and is reached only from the next-section button, which gets a listener only in that
	 * branch.
	 */
	private SectionService sectionService;

	public void setCollectedItemsComingFrom(int collectedItemsComingFrom) {
		this.collectedItemsComingFrom = collectedItemsComingFrom;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		collectedItemsComingFrom = this.getIntent().getIntExtra(ID_EXTRA_COMING_FROM, 2);
		
		actionActivityItemsBack = new ActionActivityItemsBack(this);
		setBackAction(actionActivityItemsBack);
	}
	
	/**
	 * The title for the origin code (read from the extra in onCreate, or set through
	 * setCollectedItemsComingFrom). Codes other than 0, 1 and 2 leave the title unchanged.
	 */
	private void manageTitle() {
		// Title set to default task
		if (collectedItemsComingFrom == 0) {
			setTitle(TaskExecutionManager.getInstance().getCurrentTask().toString());
		}
		
		// If is coming from item groups list and we're using master group list, title set to MasterGroup description 
		else if (collectedItemsComingFrom == 1) {
			if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {
				setTitle(TaskExecutionManager.getInstance().getCurrentMasterGroup().getDescription());
			} else {
				setTitle(TaskExecutionManager.getInstance().getCurrentTask().toString());
			}
		}
		
		// If is coming from items list and we're using group list, title set to ItemGroup description
		else if (collectedItemsComingFrom == 2) {
			if (TaskExecutionManager.getInstance().isUsingGroupList()) {
				setTitle(TaskExecutionManager.getInstance().getCurrentItemGroup().getDescription());	
			} else if (TaskExecutionManager.getInstance().isUsingMasterGroupList()) {
				setTitle(TaskExecutionManager.getInstance().getCurrentMasterGroup().getDescription());	
			} else {
				setTitle(TaskExecutionManager.getInstance().getCurrentTask().toString());	
			}
		}
	}
	
	@Override
	protected void onStart() {

		super.onStart();
		
		setContentView(R.layout.activity_items);
		
		manageTitle();

		listViewItems = (ListView) this.findViewById(R.id.activityItems_listView);
		// loadItems runs before the button setup below, so the visibility set further down is what
		// is left after start, even where loadCollectedItems had made finalize visible.
		loadItems();
		
		ImageButton searchImageButton = (ImageButton) findViewById(R.id.activityItems_buttonSearch);
		searchImageButton.setOnClickListener(this);
		
		Button backButton = (Button) findViewById(R.id.activityItems_back);
		backButton.setText(LanguageService.getValue(this, "general.back").toUpperCase());
		backButton.setOnClickListener(actionActivityItemsBack);		
		
		Button showCollectedItemsButton = (Button) findViewById(R.id.activityItems_showCollectedItems);
		showCollectedItemsButton.setText(LanguageService.getValue(this, "general.collectedItems").toUpperCase());
		showCollectedItemsButton.setOnClickListener(this);
		
		Button sectionsButton = (Button) findViewById(R.id.activityItems_showSections);
		sectionsButton.setText(LanguageService.getValue(this, "general.sections").toUpperCase());
		sectionsButton.setOnClickListener(this);
		if (!TaskExecutionManager.getInstance().isUsingSectionList()) {
			sectionsButton.setVisibility(Button.GONE);
		}
		
		if (TaskExecutionManager.getInstance().getCurrentActivityTask().isAccelerated()) {
			
			sectionService = new SectionService(this);
			// Accelerated task with a following section: finalize is hidden and the go-next button
			// is shown. Without a following section, go-next is hidden and finalize is shown.
			if (sectionService.hasNextSection(TaskExecutionManager.getInstance().getCurrentSection())) {
				findViewById(R.id.activityItems_finalizeActivity).setVisibility(Button.GONE);
				
				Button executeNextSection = (Button) findViewById(R.id.activityItems_executeNextSection);	
				executeNextSection.setText(LanguageService.getValue(this, "criteriaSectionActivity.action.go").toUpperCase());
				executeNextSection.setOnClickListener(this);
				
				if (!TaskExecutionManager.getInstance().isUsingSectionList()) {
					setLayoutButtonLikeOnlyOneInYourViewGroup(executeNextSection);
				}
			} else {
				findViewById(R.id.activityItems_executeNextSection).setVisibility(Button.GONE);
				
				Button finalizeActivity = (Button) findViewById(R.id.activityItems_finalizeActivity);
				finalizeActivity.setText(LanguageService.getValue(this, "general.finalizeActivity").toUpperCase());
				finalizeActivity.setOnClickListener(this);
				
				if (!TaskExecutionManager.getInstance().isUsingSectionList()) {
					setLayoutButtonLikeOnlyOneInYourViewGroup(finalizeActivity);
				}
			}
		} else {
			findViewById(R.id.activityItems_finalizeActivity).setVisibility(Button.GONE);
			findViewById(R.id.activityItems_executeNextSection).setVisibility(Button.GONE);
			
			// Not accelerated: both task buttons are hidden and the sections button gets zero
			// weight, even when it was set GONE above.
			setLayoutButtonLikeOnlyOneInYourViewGroup(sectionsButton);
		}
	}
	
	/**
	 * Builds new LinearLayout params holding only the current width, height and a weight of 0, so
	 * the button no longer takes a weighted share of spare row space. Other settings from the old
	 * params, such as margins, are not carried over.
	 */
	private void setLayoutButtonLikeOnlyOneInYourViewGroup(Button button) {
		int buttonWidth = button.getLayoutParams().width;
		int buttonHeight = button.getLayoutParams().height;
		button.setLayoutParams(new LinearLayout.LayoutParams(buttonWidth, buttonHeight, 0.0f));
	}
	
	private void setBackActionBehavior() {
		// Only when the origin is not 0 or 1 (in practice 2) and the collected view is on does
		// back run on the UI thread with the back action's only-reload-all-items flag set. Every
		// other case clears both settings.
		if ((collectedItemsComingFrom != 0 && collectedItemsComingFrom != 1) && TaskExecutionManager.getInstance().isViewItemsAsCollectedItems()) {
			setExecuteBackActionInUIThread(true);
			actionActivityItemsBack.setOnlyReloadAllItems(true);
		} else {
			setExecuteBackActionInUIThread(false);
			actionActivityItemsBack.setOnlyReloadAllItems(false);
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.getItem(MENU_CANCEL_ACTIVITY).setTitle(LanguageService.getValue(this, "general.cancelActivity"));
		menu.getItem(MENU_FINALIZE_ACTIVITY).setTitle(LanguageService.getValue(this, "general.finalizeActivity"));
		
		// Cancel is always visible; finalize is hidden while collected items are shown.
		if (TaskExecutionManager.getInstance().isViewItemsAsCollectedItems()) {
			menu.getItem(MENU_CANCEL_ACTIVITY).setVisible(true);
			menu.getItem(MENU_FINALIZE_ACTIVITY).setVisible(false);
		} else {
			menu.getItem(MENU_CANCEL_ACTIVITY).setVisible(true);
			menu.getItem(MENU_FINALIZE_ACTIVITY).setVisible(true);
		}
		
		return true;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_activity_items, menu);
		return true;
	}

	private void setLastItemSelected() {
		// Scrolls to the index stored by onItemSelect, then resets it to 0 so a later load starts
		// at the top unless a new row is chosen. Callers set the adapter first, because the
		// selection applies to the adapter's rows.
		listViewItems.setSelection(TaskExecutionManager.getInstance().getLastIndexItemSelected());
		TaskExecutionManager.getInstance().setLastIndexItemSelected(0);
	}
	
	public void loadItems() {
		if (TaskExecutionManager.getInstance().isViewItemsAsCollectedItems()) {
			loadCollectedItems();
		} else {
			loadAllItems();			
		}
	}
	
	public void loadAllItems() {
		
		findViewById(R.id.activityItemsCollectedItems_footer).setVisibility(View.GONE);
		findViewById(R.id.activityItemsAllItems_footer).setVisibility(View.VISIBLE);
		
		// Clears the collected flag first, so later loadItems calls and the menu treat the screen
		// as showing all items.
		TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(false);
		DataResult<Item> dataResultItems = TaskExecutionManager.getInstance().getCurrentItems();
		
		// The origin's title, then a space and the result message.
		manageTitle();
		setTitle(new StringBuilder(this.getTitle()).append(" ").append(dataResultItems.getMessage()).toString());
		
		listViewItems.setAdapter(new ItemListAdapter(this, dataResultItems.getQueryResult()));
		
		setLastItemSelected();
		
		setBackActionBehavior();
	}
	
	public void loadCollectedItems() {
		
		findViewById(R.id.activityItemsAllItems_footer).setVisibility(View.GONE);
		findViewById(R.id.activityItemsCollectedItems_footer).setVisibility(View.VISIBLE);
		
		ItemService itemService = new ItemService(this);
		List<Item> collectedItems = itemService.retrieveFieldHistoricalItemsBySection(getCurrentSection(), getCurrentLocation());
		
		// No items collected? Load all items
		if (collectedItems.isEmpty()) {
			// Falling back to loadAllItems also clears the collected flag, so the screen leaves
			// collected mode when nothing has been collected.
			loadAllItems();
		} else {
			manageTitle();
			
			listViewItems.setAdapter(new ItemListAdapter(this, collectedItems));
			
			setLastItemSelected();
			setBackActionBehavior();
			
			// Without section lists, the finalize button is shown here whatever the accelerated
			// state, and is given zero weight.
			if (!TaskExecutionManager.getInstance().isUsingSectionList()) {
				Button finalizeActivity = (Button) findViewById(R.id.activityItems_finalizeActivity);
				finalizeActivity.setText(LanguageService.getValue(this, "general.finalizeActivity").toUpperCase());
				finalizeActivity.setVisibility(Button.VISIBLE);
				finalizeActivity.setOnClickListener(this);
				
				setLayoutButtonLikeOnlyOneInYourViewGroup(finalizeActivity);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.menu_activity_items_cancel_activity : {			
				new ActionCancelActivityTask(this, true).executeSafety();
				break;
			}
			
			case R.id.menu_activity_items_finalize_activity : {			
				new ActionFinalizeActivityTask1PrePhotos(this).executeSafety();
				break;
			}
		}		
		return true;
	}

	@Override
	public void onItemSelect(int position) {
		// The position is stored first so that setLastItemSelected can scroll back to this row
		// when the list is loaded again.
		TaskExecutionManager.getInstance().setLastIndexItemSelected(position);
		Item item = (Item) listViewItems.getItemAtPosition(position);		
		new ActionExecuteItem(this, item).executeSafety();
	}

	@Override
	public void onAdapterButtonClick(int position) {
		Item item = (Item) listViewItems.getItemAtPosition(position);
		// The row's button cancels that row's item.
		ActionCancelItem actionCancelItem = new ActionCancelItem(this, item);
		actionCancelItem.executeSafety();
	}
	
	private Section getCurrentSection() {
		return TaskExecutionManager.getInstance().getCurrentSection();
	}
	
	private Location getCurrentLocation() {
		return TaskExecutionManager.getInstance().getCurrentTask().getLocation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.activityItems_buttonSearch :				
				EditText editTextSearch = (EditText) findViewById(R.id.activityItems_editTextSearch);
				String description = editTextSearch.getText().toString();

				// Blank search text leaves collected mode. setBackActionBehavior runs after the
				// flag is cleared, so back uses the normal, non-reload settings. Origins 0 and 1
				// then run back; other origins reload all items here.
				if (TextUtils.isEmpty(description.trim())) {
					
					TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(false);					
					setBackActionBehavior();					
					
					if (collectedItemsComingFrom == 0 || collectedItemsComingFrom == 1) {						
						getBackAction().executeSafety();
					} else {
						manageTitle();
						loadAllItems();				
					}
					
				} else {
					
					// Code 1 is passed only when collected items are shown and the origin is 0 or
					// 1; every other non-blank search passes 2.
					if (TaskExecutionManager.getInstance().isViewItemsAsCollectedItems() && (collectedItemsComingFrom == 0 || collectedItemsComingFrom == 1)) {
						new ActionSearchItemsByDescriptionOrAlternativeId(this, true, description, 1).executeSafety();
					} else {
						new ActionSearchItemsByDescriptionOrAlternativeId(this, true, description, 2).executeSafety();
					}
				}
				
				break;
				
			case R.id.activityItems_showCollectedItems :
				new ActionShowCollectedItems(this, 2).executeProxy();
				break;
				
			case R.id.activityItems_showSections :
				TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(false);
				new ActionShowSections(this).executeSafety();
				break;
				
			case R.id.activityItems_finalizeActivity :
				new ActionFinalizeActivityTask1PrePhotos(this).executeSafety();
				break;
				
			case R.id.activityItems_executeNextSection :
				// The collected flag is cleared before moving on, so the next screen load shows
				// all items.
				TaskExecutionManager.getInstance().setViewItemsAsCollectedItems(false);
				goToNextMandatorySectionOrSectionsList();
				break;				
		}
	}

	private void goToNextMandatorySectionOrSectionsList() {
		Section nextMandatorySection = sectionService.getNextMandatorySection(TaskExecutionManager.getInstance().getCurrentSection());
		// If there is no next mandatory section (null), the sections list is shown instead.
		if (nextMandatorySection != null) {
			new ActionExecuteSection(this, nextMandatorySection).executeSafety();
		} else {
			new ActionShowSections(this).executeSafety();
		}
	}
	
}
