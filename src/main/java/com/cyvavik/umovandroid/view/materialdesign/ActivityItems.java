/*
 * Runs the material-design items screen for the current section held by TaskExecutionManager.
 * onCreateBusiness inflates the layout, reads that section, wires a floating view-type menu,
 * search and a barcode scanner launcher, and commits an ItemsFragment configured from intent
 * extras. The options menu is rebuilt after each invalidation from flags kept here (historicals,
 * additional info, search visibility) and from the shared item tags. Most public methods forward
 * to the fragment or to the search manager, so the fragment and the search manager must exist
 * before they are called. The section is read before any step that dereferences it.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemsBack;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionFinalizeSection;
import com.cyvavik.umovandroid.action.ActionShowFilterItemsOptions;
import com.cyvavik.umovandroid.component.ItemsAndTasksSearchManager;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragment;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityItems extends TTActionBarActivity {

	/**
	 * Taken from TaskExecutionManager during creation; the view-type buttons change its exhibition
	 * type and persist it through sectionService.update.
	 */
	private Section section;
	private ItemsFragment itemsFragment;
	private SectionService sectionService;
	private CustomThemeService customThemeService;
	/**
	 * Set through setThereAreHistoricals; it is one of three conditions that keep the
	 * collected-items menu entry.
	 */
	private boolean thereAreHistoricals;
	/**
	 * Holds the visibility requested by showOrHideSearch, so onPrepareOptionsMenu can apply it to
	 * a menu item that did not exist when the request was made.
	 */
	private boolean mustSearchMenuBeVisible;
	/**
	 * Null until the first onPrepareOptionsMenu, which is why showOrHideSearch checks it before
	 * use.
	 */
	private MenuItem searchMenuItem;
	private boolean hasAdditionalItemInfo;
	private FloatingActionMenu itemsViewTypeMenu;	
	private FloatingActionButton itemsViewTypeAsList;	
	private FloatingActionButton itemsViewTypeAsGrid;
	private FloatingActionButton itemsViewTypeOnlyOneItem;
	
	/**
	 * Read in onStart from the current intent and defaults to false when the extra is absent.
	 */
	private boolean actionFromMasterGroupNavigation;
	private AppBarLayout appBarLayout;

	public static final String ID_EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState";
	public static final String ID_EXTRA_HAS_ADDITIONAL_ITEM_INFO = "com.cyvavik.umovandroid.hasAdditionalItemInfo";
	public static final String ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.readOnlySectionFieldToShowOnListItems";
	public static final String ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.editableNumericTextFieldToShowOnListItems";
	public static final String ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.editableLogicFieldToShowOnListItems";
	public static final String ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.mustExecuteExpressionsOnItemsList";
	public static final String ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION = "actionFromMasterGroupNavigation";

	/**
	 * Assigned in registerActivityResultLaunchers, so launchEmbeddedBarcodeScanner works only
	 * after onCreateBusiness has run.
	 */
	private ActivityResultLauncher<ScanOptions> openEmbeddedBarcodeScannerLauncher;
	@Override
	public void onCreateBusiness(Bundle savedInstanceState) {
		setContentView(R.layout.activity_items_material);

		disableCollapsingToolbarLayoutTitleToShowActionBarTitleCorrectly();

		super.setActionBarBackButton(new HeaderService(this).getTitleForMaterialItemsAndFieldsScreen(), new ActionActivityItemsBack(this));

		appBarLayout = findViewById(R.id.materialup_appbar);

		itemsViewTypeMenu = findViewById(R.id.itemsViewTypeMenu);
		itemsViewTypeAsList = findViewById(R.id.itemsViewTypeAsList);
		itemsViewTypeAsGrid = findViewById(R.id.itemsViewTypeAsGrid);
		itemsViewTypeOnlyOneItem = findViewById(R.id.itemsViewTypeOnlyOneItem);

		// The section must be read before showOrHideViewTypeMenu, configureViewTypeMenuOptions and
		// initializeConfiguratorSearch, which all dereference it.
		section = TaskExecutionManager.getInstance().getCurrentSection();
		sectionService = new SectionService(this);
		customThemeService = new CustomThemeService(this);

		// Defaults to false when the starting intent does not carry the extra.
		hasAdditionalItemInfo = getIntent().getBooleanExtra(ID_EXTRA_HAS_ADDITIONAL_ITEM_INFO, false);

		showOrHideViewTypeMenu();

		configureViewTypeMenuOptions();

		collapseToolbar();
		
		initializeConfiguratorSearch();
		
		addItemsFragment();
		
		// AndroidX requires registerForActivityResult to be called before the activity reaches the
		// started state, and this call runs during creation.
		registerActivityResultLaunchers();

		sectionService.readBarcodeWhenExecuteItemBarcodeFocus(this, section);
	}

	/**
	 * All three buttons follow one pattern. Tapping the type already shown only closes the menu.
	 * Any other type is stored on the section and the list is re-rendered. For example, tapping
	 * grid while the list type is shown sets GRID, persists it, and redraws the fragment.
	 */
	private void configureViewTypeMenuOptions() {
		itemsViewTypeAsList.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_list_mini_fab"));
		itemsViewTypeAsList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (section.getItemExhibitionType() == ItemExhibitionType.LIST) {
					itemsViewTypeMenu.close(true);
					return;
				}

				section.setItemExhibitionType(ItemExhibitionType.LIST);
				showItemsAsListGridOrOnlyOneItem();
			}
		});

		itemsViewTypeAsGrid.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_grid_mini_fab"));
		itemsViewTypeAsGrid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (section.getItemExhibitionType() == ItemExhibitionType.GRID) {
					itemsViewTypeMenu.close(true);
					return;
				}

				section.setItemExhibitionType(ItemExhibitionType.GRID);
				showItemsAsListGridOrOnlyOneItem();
			}
		});

		itemsViewTypeOnlyOneItem.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_picture_mini_fab"));
		itemsViewTypeOnlyOneItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (section.getItemExhibitionType() == ItemExhibitionType.MOBILECOMMERCE) {
					itemsViewTypeMenu.close(true);
					return;
				}

				section.setItemExhibitionType(ItemExhibitionType.MOBILECOMMERCE);
				showItemsAsListGridOrOnlyOneItem();
			}
		});
	}

	/**
	 * Each absent Field extra becomes null, and an absent boolean extra becomes false. The
	 * fragment receives these values before it is attached.
	 */
	private void addItemsFragment() {
		Intent intent = getIntent();
		Field readOnlySectionFieldToShowOnListItems = intent.hasExtra(ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST) ? (Field) intent.getSerializableExtra(ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST) : null;
		Field editableNumericTextFieldToShowOnListItems = intent.hasExtra(ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST) ? (Field) intent.getSerializableExtra(ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST) : null;
		Field editableLogicFieldToShowOnListItems = intent.hasExtra(ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST) ? (Field) intent.getSerializableExtra(ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST) : null;
		boolean mustExecuteExpressionsOnItemsList = intent.hasExtra(ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST) ?intent.getBooleanExtra(ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST, false) : false;
		
		// Create new fragment and transaction
		ItemsFragment newFragment = new ItemsFragment();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// commit() only schedules the transaction, so the fragment may not be attached when
		// onCreateBusiness returns. The field is set and the setters run on the instance
		// beforehand, so getItemsFragment returns the configured object immediately.
		itemsFragment = newFragment;

		itemsFragment.setReadOnlySectionFieldToShowOnListItems(readOnlySectionFieldToShowOnListItems);
		itemsFragment.setEditableNumericTextFieldToShowOnListItems(editableNumericTextFieldToShowOnListItems);
		itemsFragment.setEditableLogicFieldToShowOnListItems(editableLogicFieldToShowOnListItems);
		itemsFragment.setMustExecuteExpressionOnItemsList(mustExecuteExpressionsOnItemsList);

		transaction.replace(R.id.items_fragment_container, newFragment);
		transaction.commit();
	}

	private void disableCollapsingToolbarLayoutTitleToShowActionBarTitleCorrectly() {
		((CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar)).setTitleEnabled(false);
	}

	/**
	 * Closes the floating menu, writes the new exhibition type through sectionService, then asks
	 * the fragment to lay the items out in that type.
	 */
	private void showItemsAsListGridOrOnlyOneItem() {
		itemsViewTypeMenu.close(true);	

		sectionService.update(section);
		
		this.getItemsFragment().showItemsAsListGridOrOnlyOneItem();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.items_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Runs after each supportInvalidateOptionsMenu call (in onResume and setThereAreHistoricals),
	 * so every removal and title is recomputed from the current flags.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Update search button.
		searchMenuItem = menu.findItem(R.id.itemsMenuSearch);
		searchMenuItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "screen.items.search")));
		searchMenuItem.setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));
		// Applies the flag stored by showOrHideSearch, so a configureWithSection call made before
		// the menu existed still takes effect.
		searchMenuItem.setVisible(mustSearchMenuBeVisible);

		showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();

		// Hide finalize button on consultation.
		boolean shouldHideBasedOnCurrentActivityTask = isConsultationCurrentActivityTask();
		boolean shouldHideBasedOnSection = isConsultationCurrentSection();
		// True when at least one item tag is held in TaskExecutionManager.
		boolean anyTagCheckedWhenUserIsCollecting = TaskExecutionManager.getInstance().getItemsTags().size() > 0;

		if (super.mustShowChatButtonAsMenuItem()) {
			menu.findItem(R.id.itemsMenuOpenTalkActivity).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, getResources().getString(R.string.chat_title))));
			menu.findItem(R.id.itemsMenuOpenTalkActivity).setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup(super.getChatIconStyle()));
		} else {
			menu.removeItem(R.id.itemsMenuOpenTalkActivity);
		}

		// The finalize entry is removed when either the current activity task or the section is a
		// consultation; otherwise it gets a themed title and an icon chosen by
		// getFinalizationSectionIconName.
		if (shouldHideBasedOnCurrentActivityTask || shouldHideBasedOnSection) {
			menu.removeItem(R.id.itemsMenuFinalizeActivity);
		} else {
			menu.findItem(R.id.itemsMenuFinalizeActivity).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
			menu.findItem(R.id.itemsMenuFinalizeActivity).setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup(this.getFinalizationSectionIconName()));
		}

		// The entry is removed only when all three conditions are false. For example, with no
		// historicals and no additional info but one checked tag, the entry stays.
		if (!thereAreHistoricals && !hasAdditionalItemInfo && !anyTagCheckedWhenUserIsCollecting) {
			menu.removeItem(R.id.itemsMenuSelectedItems);
		} else {
			menu.findItem(R.id.itemsMenuSelectedItems).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.collectedItems")));
			menu.findItem(R.id.itemsMenuSelectedItems).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_filter"));
		}

		return true;
	}

	/**
	 * A missing current activity task counts as not a consultation.
	 */
	private boolean isConsultationCurrentActivityTask() {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
		return activityTask != null ? activityTask.isConsultation() : false;
	}

	private boolean isConsultationCurrentSection() {
		return this.section != null ? this.section.isConsultationSection() : false;
	}

	/**
	 * A finalization icon value of 1 selects the cart icon; any other value, such as 0 or 2,
	 * selects the check icon.
	 */
	private String getFinalizationSectionIconName() {
		if (section.getFinalizationSectionIcon() == 1) {
			return "icon_shopping_cart";
		} else {
			return "icon_check";
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The base handling runs first and its result is ignored; this method returns true for
		// every item.
		super.onOptionsItemSelected(menuItem);

		switch (menuItem.getItemId()) {
			case R.id.itemsMenuSearch:

				// A search section configured for the current activity task takes priority over
				// the inline search bar.
				Section searchSection = sectionService.retrieveSearchSection(TaskExecutionManager.getInstance().getCurrentActivityTask());

				if (searchSection != null) { // Search Section.

					new ActionExecuteSection(this, searchSection).execute();

				} else { // Manage Search.
					// The app bar is expanded before the inline search layout is toggled open or
					// closed.
					expandAppBar();
					if(materialDesignSearchLayoutOpenned){
						super.closeMaterialDesignSearchLayout();
					} else
						super.openMaterialDesignSearchLayout();
				}

				break;
			case R.id.itemsMenuOpenTalkActivity:
				super.openChat();
				break;
			case R.id.itemsMenuSelectedItems:
				// The search layout is closed before the filter options are shown; the finalize
				// case below does the same before finalizing.
				super.closeMaterialDesignSearchLayout();
				new ActionShowFilterItemsOptions(this, thereAreHistoricals, this.getItemsFragment(), hasAdditionalItemInfo).execute();
				break;
			case R.id.itemsMenuFinalizeActivity:
				super.closeMaterialDesignSearchLayout();
				new ActionFinalizeSection(this).execute();
				break;
		}

		return true;
	}

	/**
	 * The view argument is not used; the call clears the fragment's item filter.
	 */
	public void clearItemSearchOrCollected(View view){
		this.getItemsFragment().clearItemFilter();
	}
	
	/**
	 * Invalidates the menu so that onPrepareOptionsMenu re-evaluates the collected-items entry
	 * with the new value.
	 */
	public void setThereAreHistoricals(boolean thereAreHistoricals){
		this.thereAreHistoricals = thereAreHistoricals;
		
		supportInvalidateOptionsMenu();
	}
	
	public ItemsFragment getItemsFragment(){
		return itemsFragment;
	}

	/**
	 * Clears the search value before closing the layout, so it reopens empty.
	 */
	public void closeAndClearMaterialDesignSearchLayout() {
		itemsAndTasksSearchManager.setValue("");
		super.closeMaterialDesignSearchLayout();
	}
	
	/**
	 * The parameter is only tested for null. A null section hides the floating menu and the search
	 * entry, and any other value shows both.
	 */
	public void configureWithSection(Section section){
		if (section == null) {
			showOrHideFABs(false);
			showOrHideSearch(false);
		} else {
			showOrHideFABs(true);
			showOrHideSearch(true);
		}
	}
	
	private void showOrHideFABs(boolean show){
		findViewById(R.id.fam).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Stores the flag for the next menu preparation and updates the item at once if it already
	 * exists.
	 */
	private void showOrHideSearch(boolean show){
		mustSearchMenuBeVisible = show;
		
		if(searchMenuItem!=null)
			searchMenuItem.setVisible(show);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Clears the current item on every start, so returning to this screen leaves no item
		// selected.
		TaskExecutionManager.getInstance().setCurrentItem(null);
		
		actionFromMasterGroupNavigation = getIntent().getBooleanExtra(ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION,  false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the menu on every return, because tags or the section state may have changed on
		// another screen.
		this.supportInvalidateOptionsMenu(); 
		
		showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();

		// Restores the search text kept in TaskExecutionManager for the items search.
		itemsAndTasksSearchManager.setValue(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());

		manageScrollFromSubgroupsView();
	}

	/**
	 * A background thread waits 200 ms and then posts requestLayout to the UI thread, because
	 * views may only be touched there. itemsFragment and its container view are read when the
	 * posted task runs.
	 */
	private void manageScrollFromSubgroupsView() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				UMovUtils.sleep(200L);

				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						itemsFragment.itemsContainerView.requestLayout();
					}
				});
			}
		}).start();

	}

	public void refreshItemsList() {
		getItemsFragment().refreshItemsList();
	}

	/**
	 * Only the grid type is redrawn when the configuration changes, for example on rotation; list
	 * and single-item layouts are left as they are.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(section.getItemExhibitionType()==ItemExhibitionType.GRID){
			this.getItemsFragment().showItemsAsListGridOrOnlyOneItem();
		}
	}

	public boolean getActionFromMasterGroupNavigation() {
		return actionFromMasterGroupNavigation;
	}

	/**
	 * Collapses the app bar without animation during creation. It looks the view up again rather
	 * than using the appBarLayout field.
	 */
	private void collapseToolbar(){
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.materialup_appbar);
		appBarLayout.setExpanded(false, false);
	}

	/**
	 * Generate an expansion of the toolbar.
	 */
	private void expandAppBar(){
		// Expands the app bar with animation; this runs before the search layout opens.
		appBarLayout.setExpanded(true, true);
	}

	public void updateStatusMasterGroup() {
		getItemsFragment().loadMasterGroups(false);
	}

	public void updateStatusItemsGroups() {
		getItemsFragment().loadSubgroups(false);
	}

	public void removeValueExpressionFromCache(long id) {
		getItemsFragment().removeValueExpressionFromCache(id);
	}

	/**
	 * The request code is ignored, so every permission grant reruns the additional search.
	 */
	@Override
	public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int requestCode) {
		return new Runnable() {
			@Override
			public void run() {
				itemsAndTasksSearchManager.executeAdditionalSearch();
			}
		};
	}
	
	public void setSectionFragmentForItemsAndTasksSearchManagerMD(ItemsFragment itemsFragment){
		itemsAndTasksSearchManager.setSectionFragment(itemsFragment);
	}
	
	/**
	 * Needs the section, which is why it runs after the section is read. The number 1 is passed to
	 * the manager as given.
	 */
	private void initializeConfiguratorSearch(){
		itemsAndTasksSearchManager = new ItemsAndTasksSearchManager(this, findViewById(R.id.materialup_search_layout_dark_mask), 1, section);
		itemsAndTasksSearchManager.doConfiguration();
	}

	/**
	 * Opens the search bar only when sectionService reports that the search field must get focus
	 * for this section and activity task. When the barcode reader toggle is on and the fragment
	 * reports a search flow with no data, focus is then taken off the search field.
	 */
	public void showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus() {
		if(sectionService.mustFocusSearchTextFieldWhenStartSection(section, TaskExecutionManager.getInstance().getCurrentActivityTask())){
			expandAppBar();

            super.openMaterialDesignSearchLayout();

			if(new FeatureToggleService(this).getFeatureToggle().isEnableControlOverOnAndOffZebraBarcodeReader() && getItemsFragment().flowFromSearchItemsAndHasNoData())
				super.removeFocusFromSearchValueComponent();
		}
	}

	public void launchEmbeddedBarcodeScanner(ScanOptions barcodeScannerOptions) {
		openEmbeddedBarcodeScannerLauncher.launch(barcodeScannerOptions);
	}

	/**
	 * A scan result with null or empty contents, such as a cancelled scan, is ignored; any other
	 * contents are sent to the search.
	 */
	private void registerActivityResultLaunchers() {
		openEmbeddedBarcodeScannerLauncher = registerForActivityResult(new ScanContract(), result -> {
			if(!TextUtils.isEmpty(result.getContents()))
				super.doSearchTasksOrItems(result.getContents());
		});
	}
	/**
	 * GONE removes the floating menu from layout when the section does not allow changing the
	 * exhibition type.
	 */
	public void showOrHideViewTypeMenu() {
		if(section.isCanChangeExibitionType()) {
			itemsViewTypeMenu.setVisibility(View.VISIBLE);
		} else {
			itemsViewTypeMenu.setVisibility(View.GONE);
		}
	}
}
