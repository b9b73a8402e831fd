/*
 * Shows the items of the current section, taken once from TaskExecutionManager, inside an
 * ItemsFragmentMD, with floating buttons that switch the item display between list, grid and
 * single-item modes, an optional chat button, and a menu for search, finalizing the section and
 * item filters. onCreateBusiness finds the views, creates the services and the search manager,
 * then adds the fragment, whose display options come from intent extras. Menu entries are rebuilt
 * in onPrepareOptionsMenu from the fields mustSearchMenuBeVisible, thereAreHistoricals and
 * hasAdditionalItemInfo, so code that changes them calls supportInvalidateOptionsMenu. Most public
 * methods pass straight to the fragment through getItemsFragment, which stays null until
 * addItemsFragment has run.
 */
package com.cyvavik.umovandroid.view.materialdesign;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemsMDBack;
import com.cyvavik.umovandroid.action.ActionExecuteSection;
import com.cyvavik.umovandroid.action.ActionFinalizeSection;
import com.cyvavik.umovandroid.action.ActionOpenChat;
import com.cyvavik.umovandroid.action.ActionShowFilterItemsOptions;
import com.cyvavik.umovandroid.component.ItemsAndTasksSearchManagerMD;
import com.cyvavik.umovandroid.component.TTFocusAnimationView;
import com.cyvavik.umovandroid.fragment.materialdesign.ItemsFragmentMD;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.model.larepublica.ItemExhibitionType;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.util.AppRuntime;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityItemsMD extends TTActionBarActivity {

    /**
     * Intent extra keys read by this screen: the three field keys carry Serializable Field
     * objects, the other keys carry booleans that default to false when absent.
     */
    public final static String ID_EXTRA_EXECUTION_STATE = "com.cyvavik.umovandroid.view.ActivitySectionsNew.executionState";
    public final static String ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION = "actionFromMasterGroupNavigation";
    public final static String ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.readOnlySectionFieldToShowOnListItems";
    public final static String ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.editableNumericTextFieldToShowOnListItems";
    public final static String ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.editableLogicFieldToShowOnListItems";
    public final static String ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST = "com.cyvavik.umovandroid.view.ActivitySectionsNew.mustExecuteExpressionsOnItemsList";
    public static final String ID_EXTRA_HAS_ADDITIONAL_ITEM_INFO = "com.cyvavik.umovandroid.hasAdditionalItemInfo";

    /**
     * Set from outside through setThereAreHistoricals; one of the three conditions that keep the
     * items details menu entry.
     */
    private boolean thereAreHistoricals;
    /**
     * Kept as a field because showOrHideSearch can run before the menu exists;
     * onPrepareOptionsMenu applies it when the menu item is created.
     */
    private boolean mustSearchMenuBeVisible;
    private boolean actionFromMasterGroupNavigation;
    private boolean hasAdditionalItemInfo;

    /**
     * Captured once in onCreateBusiness; the view-type buttons change its exhibition type in place
     * and then persist it through sectionService.
     */
    private Section section;

    private SectionService sectionService;

    /**
     * Built in initializeConfiguratorSearch during creation; onResume and the permission runnable
     * use it, so it must exist before the activity resumes.
     */
    private ItemsAndTasksSearchManagerMD itemsAndTasksSearchManagerMD;

    private AppRuntime appRuntime;
    private CustomThemeService customThemeService;
    /**
     * Assigned in addItemsFragment; null before that, so the delegating methods below need
     * creation to have finished.
     */
    private ItemsFragmentMD itemsFragment;
    /**
     * Assigned only in onPrepareOptionsMenu, so it is null until the menu is first prepared.
     */
    private MenuItem searchMenuItem;
    private AppBarLayout appBarLayout;
    private FloatingActionMenu itemsViewTypeMenu;
    private FloatingActionButton itemsViewTypeAsList;
    private FloatingActionButton itemsViewTypeAsGrid;
    private FloatingActionButton openChat;
    private FloatingActionButton itemsViewTypeOnlyOneItem;
    private AgentService agentService;

    /**
     * Builds the items fragment from the optional extras: a missing Field extra leaves that setter
     * with null, and a missing expressions flag leaves it false, then swaps the fragment into the
     * actionBarDrawer container.
     */
    private void addItemsFragment() {
        Intent intent = getIntent();

        Field field = null;
        if (intent.hasExtra(ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST)) {
            field = (Field)intent.getSerializableExtra(ID_EXTRA_READ_ONLY_SECTION_FIELD_TO_SHOW_ON_ITEMS_LIST);
        }

        Field fieldEditableNumeric = null;
        if (intent.hasExtra(ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST)) {
            fieldEditableNumeric = (Field)intent.getSerializableExtra(ID_EXTRA_EDITABLE_NUMERIC_TEXT_FIELD_TO_SHOW_ON_ITEMS_LIST);
        }

        Field fieldEditableLogic = null;
        if (intent.hasExtra(ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST)) {
            fieldEditableLogic = (Field)intent.getSerializableExtra(ID_EXTRA_EDITABLE_LOGIC_FIELD_TO_SHOW_ON_ITEMS_LIST);
        }

        boolean mustExecuteExpressionsOnItemsList = false;

        if(intent.hasExtra(ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST)){
            mustExecuteExpressionsOnItemsList = intent.getBooleanExtra(ID_EXTRA_MUST_EXECUTE_EXPRESSIONS_ON_ITEMS_LIST, false);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // All setters run before the transaction is committed, so the fragment already has its
        // configuration when it is attached; commit only schedules the transaction, it does not
        // attach the fragment at once.
        itemsFragment = new ItemsFragmentMD();
        itemsFragment.setReadOnlySectionFieldToShowOnListItems(field);
        itemsFragment.setEditableNumericTextFieldToShowOnListItems(fieldEditableNumeric);
        itemsFragment.setEditableLogicFieldToShowOnListItems(fieldEditableLogic);
        itemsFragment.setMustExecuteExpressionOnItemsList(mustExecuteExpressionsOnItemsList);

        fragmentTransaction.replace(R.id.actionBarDrawer, itemsFragment);
        fragmentTransaction.commit();
    }


    /**
     * Click handler for the explanation view's OK button: a checked checkbox records the search
     * bar animation as shown, which stops showFocusAnimationMenuItem from showing it again; the
     * view is hidden either way.
     */
    public void OnOkExplicationViewButtonClick(View view) {
        CheckBox checkboxExplicationView = (CheckBox) findViewById(R.id.checkboxExplicationView);

        if (checkboxExplicationView.isChecked()) {
            appRuntime.setSearchBarAnimationShowed(true);
        }

        hideExplicationView();
    }


    /**
     * The View argument is not used; clearing the filter is left to the fragment.
     */
    public void clearItemSearchOrCollected(View v){

        ItemsFragmentMD fragment = getItemsFragment();
        fragment.clearItemFilter();
    }


    /**
     * Empties the search value first so the field is blank when the layout opens again.
     */
    public void closeAndClearMaterialDesignSearchLayout() {

        itemsAndTasksSearchManagerMD.setValue("");
        super.closeMaterialDesignSearchLayout();
    }

    /**
     * Gives the explanation view's OK button the theme's button-group text color and components
     * primary color.
     */
    public void configureExplicationView() {
        Button ok_button = (Button)findViewById(R.id.ok_button);
        ok_button.setTextColor(customThemeService.getCustomTheme().getColorByButtonGroup(getActivity().getApplicationContext()));
        ok_button.setBackgroundColor(customThemeService.getCustomTheme().getComponentsPrimaryColor());
    }

    /**
     * A null section hides the floating buttons and the search menu entry, and any other section
     * shows both; the section field itself is left unchanged.
     */
    public void configureWithSection(Section section) {

        if (section == null) {
            showOrHideFABs(false);
            showOrHideSearch(false);
        } else {
            showOrHideFABs(true);
            showOrHideSearch(true);
        }
    }

    /**
     * Collapses without animation (second argument false), as it is called while the screen is
     * being built.
     */
    private void collapseToolbar(){
        AppBarLayout mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mAppBarLayout.setExpanded(false, false);
    }

    /**
     * Each of the three view-type buttons follows the same rule: tapping the mode already active
     * only closes the menu; otherwise the section takes the new type and
     * showItemsAsListGridOrOnlyOneItem saves and redraws it. For example, with LIST active,
     * tapping grid sets GRID, updates the section and re-renders the fragment.
     */
    private void configureViewTypeMenuOptions(){
        itemsViewTypeAsList.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_list_mini_fab"));
        itemsViewTypeAsList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (section.getItemExhibitionType() == ItemExhibitionType.LIST){
                    itemsViewTypeMenu.close(true);
                } else {
                    section.setItemExhibitionType(ItemExhibitionType.LIST);
                    showItemsAsListGridOrOnlyOneItem();
                }
            }
        });

        itemsViewTypeAsGrid.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_grid_mini_fab"));
        itemsViewTypeAsGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (section.getItemExhibitionType() == ItemExhibitionType.GRID) {
                    itemsViewTypeMenu.close(true);
                } else {
                    section.setItemExhibitionType(ItemExhibitionType.GRID);
                    showItemsAsListGridOrOnlyOneItem();
                }
            }
        });

        itemsViewTypeOnlyOneItem.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_picture_mini_fab"));
        itemsViewTypeOnlyOneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (section.getItemExhibitionType() == ItemExhibitionType.MOBILECOMMERCE) {
                    itemsViewTypeMenu.close(true);
                } else {
                    section.setItemExhibitionType(ItemExhibitionType.MOBILECOMMERCE);
                    showItemsAsListGridOrOnlyOneItem();
                }
            }
        });

        // The chat button appears only when the current task type enables chat; its icon, with or
        // without the badge for unread messages, is picked here during creation.
        if (showChatButtonAsMenuItem()) {

            if (TaskExecutionManager.getInstance().getCurrentTask().isHasChatMessageNotRead()) {
                openChat.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("chat_mini_with_badge"));
            } else {
                openChat.setImageResource(super.customThemeService.getDrawableIdByButtonsIconsGroup("chat_mini"));
            }

            openChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The task id is read when the button is tapped, not when the listener is set.
                    new ActionOpenChat(getActivity(), TaskExecutionManager.getInstance().getCurrentTask().getId()).execute();
                }
            });

            openChat.setVisibility(View.VISIBLE);

        } else {
            openChat.setVisibility(View.GONE);
        }
    }

    /**
     * Turns off the collapsing layout's own title so the action bar title is the one shown.
     */
    private void disableCollapsingToolbarLayoutTitleToShowActionBarTitleCorrectly() {
        CollapsingToolbarLayout collapsingToolbarLayout = ((CollapsingToolbarLayout) this.findViewById(R.id.collapsingToolbar));
        collapsingToolbarLayout.setTitleEnabled(false);
    }

    /**
     * Expands with animation, unlike collapseToolbar.
     */
    private void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    /**
     * A finalization icon value of 1 gives the shopping cart icon; every other value gives the
     * check icon.
     */
    private String getFinalizationSectionIconName() {
        if (section.getFinalizationSectionIcon() == 1) {
            return "icon_shopping_cart";
        } else {
            return "icon_check";
        }
    }

    /**
     * Whatever the request code, the runnable returned reruns the search manager's additional
     * search once the permission is granted.
     */
    @Override
    public Runnable getComponentRunnableToExecuteAfterAllowAndroidPermission(int requestCode) {
        return new Runnable() {
            @Override
            public void run() {
                itemsAndTasksSearchManagerMD.executeAdditionalSearch();
            }
        };
    }

    public ItemsFragmentMD getItemsFragment() {
        return itemsFragment;
    }

    public void hideExplicationView() {
        TTFocusAnimationView.hide(getActivity());
    }

    /**
     * Search mode 1 and the current section are fixed at construction; doConfiguration must follow
     * before the manager is used.
     */
    private void initializeConfiguratorSearch() {
        // 1: search over items
        itemsAndTasksSearchManagerMD = new ItemsAndTasksSearchManagerMD(this, findViewById(R.id.linear_layout_search_in_menu), 1, section);
        itemsAndTasksSearchManagerMD.doConfiguration();
    }

    /**
     * Returns false when there is no current activity task.
     */
    private boolean isConsultationCurrentActivityTask(){

        ActivityTask currentTask = TaskExecutionManager.getInstance().getCurrentActivityTask();
        if(currentTask == null) return false;

        return currentTask.isConsultation();
    }

    /**
     * Returns false when no section is set.
     */
    private boolean isConsultationCurrentSection(){
        return ((section != null) ? section.isConsultationSection() : false);
    }

    /**
     * True only when a current task type exists and has chat enabled.
     */
    private boolean showChatButtonAsMenuItem() {

        TaskType taskTypeFromDB = TaskExecutionManager.getInstance().getCurrentTaskType();

        return ((taskTypeFromDB != null) && taskTypeFromDB.isEnableChat());
    }

    /**
     * The focus animation on the search item runs only when all four hold: the search entry is
     * visible, the animation has not been recorded as shown, the agent service reports the
     * isSshampooEnvironment case, and the section's alternative id equals "saloes" ignoring case.
     */
    private void showFocusAnimationMenuItem(Menu menu) {

        boolean showAnimationFocusOnSearchBarWithMenu = mustSearchMenuBeVisible &&
                !appRuntime.isShowedSearchBarAnimation() &&
                agentService.isSshampooEnvironment() &&
                section.getAlternativeId().equalsIgnoreCase("saloes");


        if (showAnimationFocusOnSearchBarWithMenu) {

            TTFocusAnimationView focusAnimationView = new TTFocusAnimationView(this, getViewWidth());
            focusAnimationView.setAnimationFocusOnSearchBarWithMenu(menu, searchMenuItem);

            configureExplicationView();
        }
    }

    /**
     * Shared by the three view-type buttons: closes the menu, saves the section's new exhibition
     * type, then asks the fragment to redraw in that mode.
     */
    private void showItemsAsListGridOrOnlyOneItem() {

        itemsViewTypeMenu.close(true);

        sectionService.update(section);

        getItemsFragment().showItemsAsListGridOrOnlyOneItem();
    }

    /**
     * Shows or hides the parent layout of all the floating buttons at once.
     */
    private void showOrHideFABs(boolean beVisible) {
        View layoutFABsParent = findViewById(R.id.layoutFABsParent);

        if (beVisible) {
            layoutFABsParent.setVisibility(View.VISIBLE);
        } else {
            layoutFABsParent.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag first so a later onPrepareOptionsMenu honors it; the menu item is only
     * updated now if it already exists.
     */
    private void showOrHideSearch(boolean beVisible) {

        mustSearchMenuBeVisible = beVisible;

        if(searchMenuItem != null){
            searchMenuItem.setVisible(mustSearchMenuBeVisible);
        }
    }

    /**
     * After a configuration change only grid mode is re-rendered; list and single-item modes are
     * left as they are.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        if (section.getItemExhibitionType() == ItemExhibitionType.GRID) {
            getItemsFragment().showItemsAsListGridOrOnlyOneItem();
        }
    }

    /**
     * Order matters: the layout must be set before any findViewById, and the section and services
     * must exist before the view-type menu, the search manager and the fragment are configured,
     * since those steps read them.
     */
    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_items_md);

        disableCollapsingToolbarLayoutTitleToShowActionBarTitleCorrectly();
        setActionBarBackButton(new HeaderService(this).getTitleForMaterialItemsAndFieldsScreen(), new ActionActivityItemsMDBack(this));

        appBarLayout = (AppBarLayout)findViewById(R.id.appBarLayout);
        itemsViewTypeMenu = (FloatingActionMenu)findViewById(R.id.itemsViewTypeMenu);
        itemsViewTypeAsList = (FloatingActionButton)findViewById(R.id.itemsViewTypeAsList);
        itemsViewTypeAsGrid = (FloatingActionButton)findViewById(R.id.itemsViewTypeAsGrid);
        itemsViewTypeOnlyOneItem = (FloatingActionButton)findViewById(R.id.itemsViewTypeOnlyOneItem);
        openChat = (FloatingActionButton)findViewById(R.id.openChat);

        section = TaskExecutionManager.getInstance().getCurrentSection();

        sectionService = new SectionService(this);
        appRuntime = new AppRuntime(this);
        customThemeService = new CustomThemeService(this);
        agentService = new AgentService(this.getActivity());

        Intent intent = getIntent();
        // Defaults to false; onPrepareOptionsMenu and the filter action both read it.
        hasAdditionalItemInfo = intent.getBooleanExtra(ID_EXTRA_HAS_ADDITIONAL_ITEM_INFO, false);

        showOrHideViewTypeMenu();
        configureViewTypeMenuOptions();
        collapseToolbar();
        initializeConfiguratorSearch();
        addItemsFragment();

        // Last step: passes this screen and the section to sectionService for its barcode reading
        // setup once the fragment has been added.
        sectionService.readBarcodeWhenExecuteItemBarcodeFocus(this, section);
    }

    /**
     * Only inflates the menu; titles, icons and removals are applied in onPrepareOptionsMenu each
     * time it is invalidated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_sections_with_groups_itemgroups_and_items, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Search runs the activity task's search section when one exists; otherwise it expands the app
     * bar and toggles the inline search layout. Finalize and details close the search layout
     * before their action. The super result is ignored and true is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.menu_search:
                Section sectionSearch = sectionService.retrieveSearchSection(TaskExecutionManager.getInstance().getCurrentActivityTask());
                if(sectionSearch != null){
                    (new ActionExecuteSection(this, sectionSearch)).execute();
                } else {
                    expandAppBar();
                    if(materialDesignSearchLayoutOpenned){
                        super.closeMaterialDesignSearchLayout();
                    } else {
                        super.openMaterialDesignSearchLayout();
                    }
                }

                break;

            case R.id.menu_finalize_section:
                super.closeMaterialDesignSearchLayout();
                (new ActionFinalizeSection(this)).execute();

                break;

            case R.id.menu_items_details:
                super.closeMaterialDesignSearchLayout();
                (new ActionShowFilterItemsOptions(this, thereAreHistoricals, getItemsFragment(), hasAdditionalItemInfo)).execute();

                break;

        }

        return true;
    }

    /**
     * Runs on every invalidation, so each entry is rebuilt from current state and searchMenuItem
     * is refreshed each time.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        searchMenuItem = menu.findItem(R.id.menu_search);
        searchMenuItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "screen.items.search")));
        searchMenuItem.setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));
        searchMenuItem.setVisible(mustSearchMenuBeVisible);

        showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();

        // Finalize is removed when either the activity task or the section is a consultation.
        boolean isConsultationCurrentActivityTask = isConsultationCurrentActivityTask();
        boolean isConsultationCurrentSection = isConsultationCurrentSection();
        boolean hasItemsTags = TaskExecutionManager.getInstance().getItemsTags().size() > 0 ? true : false;

        if(isConsultationCurrentActivityTask || isConsultationCurrentSection){
            menu.removeItem(R.id.menu_finalize_section);
        } else {
            menu.findItem(R.id.menu_finalize_section).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
            menu.findItem(R.id.menu_finalize_section).setIcon(super.customThemeService.getDrawableIdByButtonsIconsGroup(getFinalizationSectionIconName()));
        }

        // Details is removed only when all three are absent: for example, thereAreHistoricals
        // false, hasAdditionalItemInfo false and zero item tags removes it, while any one of them
        // true keeps it with the filter icon.
        if(!thereAreHistoricals && !hasAdditionalItemInfo && !hasItemsTags) {
            menu.removeItem(R.id.menu_items_details);
        } else {
            menu.findItem(R.id.menu_items_details).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.collectedItems")));
            menu.findItem(R.id.menu_items_details).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_filter"));
        }

        showFocusAnimationMenuItem(menu);

        return true;
    }

    /**
     * On return to the screen the menu is rebuilt, the search layout is reopened when the section
     * requires it, and the search text is restored from TaskExecutionManager.
     */
    @Override
    protected void onResume() {
        super.onResume();

        supportInvalidateOptionsMenu();
        showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus();
        itemsAndTasksSearchManagerMD.setValue(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Clears the current item each time the screen starts, so no item stays selected on
        // return.
        TaskExecutionManager.getInstance().setCurrentItem(null);

        Intent intent = getIntent();
        actionFromMasterGroupNavigation = intent.getBooleanExtra(ID_EXTRA_ACTION_FROM_MASTERGROUP_NAVIGATION,
                false);
    }

    /**
     * Delegates to the fragment; needs addItemsFragment to have run.
     */
    public void refreshItemsListFromSelectedSection(){
        getItemsFragment().refreshItemsList();
    }

    /**
     * Passes the alternative id to the fragment, which drops that value expression from its cache.
     */
    public void removeValueExpressionFromCache(long valueExpressionAlternativeId) {
        getItemsFragment().removeValueExpressionFromCache(valueExpressionAlternativeId);
    }

    /**
     * Lets the fragment register itself with the search manager, which must already exist.
     */
    public void setSectionFragmentForItemsAndTasksSearchManagerMD(ItemsFragmentMD fragment){
        itemsAndTasksSearchManagerMD.setSectionFragment(fragment);
    }

    /**
     * Invalidates so the details entry is re-evaluated with the new value.
     */
    public void setThereAreHistoricals(boolean thereAreHistoricals) {

        this.thereAreHistoricals = thereAreHistoricals;

        supportInvalidateOptionsMenu();
    }

    /**
     * Depends only on the section's isCanChangeExibitionType flag; the buttons are configured
     * regardless.
     */
    public void showOrHideViewTypeMenu(){

        if(section.isCanChangeExibitionType()){
            itemsViewTypeMenu.setVisibility(View.VISIBLE);
        } else {
            itemsViewTypeMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onPrepareOptionsMenu and onResume; opens the search layout only when
     * sectionService reports that the section and task require search focus at start.
     */
    public void showSearchBarWhenExecuteItemOnlyBySearchAndExecuteItemBySearchOrSelectWithFocus() {

        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        ActivityTask currentTask = taskExecutionManager.getCurrentActivityTask();

        if(sectionService.mustFocusSearchTextFieldWhenStartSection(section, currentTask)){

            expandAppBar();
            super.openMaterialDesignSearchLayout();

            // With the toggle enabled, the search field does not keep the automatic focus
            // when the search flow has no data to show.
            FeatureToggleService featureToggleService = new FeatureToggleService(this);

            if(featureToggleService.getFeatureToggle().isEnableControlOverOnAndOffZebraBarcodeReader()){
                if(getItemsFragment().flowFromSearchItemsAndHasNoData()){
                    super.removeFocusFromSearchValueComponent();
                }
            }
        }
    }

    /**
     * Reloads the fragment's subgroups, passing false.
     */
    public void updateStatusItemsGroups() {

        getItemsFragment().loadSubgroups(false);
    }

    /**
     * Reloads the fragment's master groups, passing false.
     */
    public void updateStatusMasterGroup(){

        getItemsFragment().loadMasterGroups(false);
    }
}
