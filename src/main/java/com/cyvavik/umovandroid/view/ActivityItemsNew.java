/*
 * Shows the items of the section currently being executed, as a list or as a grid, and fills the
 * shown adapter while ItemService loads items in the background. onCreateBusiness looks up the
 * views and services. onStart builds the search bar and header and calls loadListOrGridView, which
 * reads the stored view mode (0 list, 1 grid), builds a fresh adapter over the shared items list
 * and starts the load. The ItemsLoadListener callbacks move to the UI thread to show or dismiss
 * the processing dialog, append each batch and hand the final list to TaskExecutionManager. The
 * options menu is rebuilt from the current section's rules each time it is prepared, and a static
 * flag lets other code request one reload the next time the window regains focus.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemsBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionFinalizeSection;
import com.cyvavik.umovandroid.action.ActionGoToNextMandatorySection;
import com.cyvavik.umovandroid.action.ActionManageCollectedItemsViewMode;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromNavigationDrawer;
import com.cyvavik.umovandroid.adapter.ItemListAdapterNew;
import com.cyvavik.umovandroid.adapter.TaskListAdapterNew;
import com.cyvavik.umovandroid.listener.ItemsLoadListener;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.ExecutionState;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.ExecutionStateService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.HeaderService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.actionbar.ItemSearchExpandableListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's state comes from the TaskExecutionManager singleton, which must already hold a
 * current section and task before this activity is constructed and started.
 */
public class ActivityItemsNew extends TTActionBarActivity implements ISearchItemsRequestFocus, ItemsLoadListener {

    private SystemParametersService systemParametersService;
    private ListView listView;
    private GridView gridView;
    private ItemService itemService;
    private ItemListAdapterNew adapter;
    /**
     * The same list instance is given to the adapter, appended to by onItemsLoaded and handed to
     * TaskExecutionManager when loading finishes; getItemListAdapterNew replaces it on every
     * reload.
     */
    private List<Item> items;
    /**
     * At most one processing dialog is held; showLoadingDialog dismisses any earlier one before
     * creating a new one.
     */
    private ProcessingDialog processingDialog;
    /**
     * These three flags are set by loadRulesToShowAndExecuteActivityFinalization and only read in
     * onPrepareOptionsMenu to decide whether the next-section item is visible.
     */
    private boolean isExecutionAccelerated;
    private boolean hasNextSection;
    private boolean isActivityFinisherSection;
    private SectionService sectionService;
    private TaskExecutionManager currentTaskExecutionManager;
    private CustomThemeService customThemeService;
    /**
     * Static so it can be set before or between instances; onWindowFocusChanged reads it and
     * clears it after one reload.
     */
    private static boolean refreshListItemsAfterDismissListHistoricalsDuplicates;
    private ImageView showAsList;
    private ImageView showAsGrid;

    public ActivityItemsNew() {
        // The base class receives true only when the feature toggle is on and the current section
        // is not an activity finisher; both are read once, at construction.
        super((new FeatureToggleService().getFeatureToggle().isShowMenuTaskInExecutionActivity() &&
                !TaskExecutionManager.getInstance().getCurrentSection().isActivityFinisher()));
    }

    private void createSearchBar() {
        // The search level comes from getSearchLevel, so a subclass can change it without
        // overriding this method.
        ItemSearchExpandableListener searchListener = new ItemSearchExpandableListener(this, getSearchLevel());
        getSearchBar().setActionBarSearchExpandListener(searchListener, R.id.activity_items_menu_search);
    }

    /**
     * The null check makes repeated calls harmless: onItemsLoaded and onItemsLoadFinished both
     * dismiss, and only the first call finds a dialog to close.
     */
    private synchronized void dismissLoadingDialog() {

        if (processingDialog != null) {
            processingDialog.dismiss();
            processingDialog = null;
        }
    }

    /**
     * Reads the current activity task and section afresh each time, so the menu reflects the
     * section that is current now rather than the one at creation.
     */
    private void loadRulesToShowAndExecuteActivityFinalization() {
        isExecutionAccelerated = currentTaskExecutionManager.getCurrentActivityTask().isAccelerated();

        hasNextSection = sectionService.hasNextSection(currentTaskExecutionManager.getCurrentSection(), currentTaskExecutionManager
                .getCurrentSections());

        isActivityFinisherSection = currentTaskExecutionManager.getCurrentSection().isActivityFinisher();
    }

    /**
     * 0 means list and 1 means grid; the button for the active mode is disabled and shows its
     * enabled icon, while the other stays clickable. Any other value leaves both buttons as they
     * are.
     */
    private void manageTypeViewImageButtons(int typeView) {

        switch (typeView) {

            // list
            case 0:
                showAsList.setEnabled(false);
                showAsList.setImageResource(R.drawable.icon_list_enabled);
                showAsGrid.setEnabled(true);
                showAsGrid.setImageResource(R.drawable.icon_gallery_disabled);
                break;

            // gallery
            case 1:
                showAsGrid.setEnabled(false);
                showAsGrid.setImageResource(R.drawable.icon_gallery_enabled);
                showAsList.setEnabled(true);
                showAsList.setImageResource(R.drawable.icon_list_disabled);
                break;
        }
    }

    public static void setRefreshListItemsAfterDismissListHistoricalsDuplicates(boolean value) {
        refreshListItemsAfterDismissListHistoricalsDuplicates = value;
    }

    private void showLoadingDialog() {
        // Dismissing first means a second load-begin callback replaces the dialog instead of
        // leaving an earlier one on screen.
        dismissLoadingDialog();
        processingDialog = new ProcessingDialog(this);
        processingDialog.show();
    }

    private void updateTypeViewListItems(int typeViewListItems) {
        // The choice is stored and then saved, so getListView and the next loadListOrGridView read
        // the same mode.
        systemParametersService.getSystemParameters().setTypeViewListItems(typeViewListItems);
        systemParametersService.update(systemParametersService.getSystemParameters());
    }

    public void clearEditTextSearchItems() {
        this.getSearchBar().setTextToSearch("");
    }

    protected void createHeader() {
        HeaderService headerService = new HeaderService(this, (TextView) findViewById(R.id.headerMessage), (ImageView) findViewById(R.id.headerLogo));
        headerService.loadHeaderData(3);
    }

    public void doRequestFocus() {
        getSearchBar().requestFocus();
    }

    @Override
    public BaseAdapter getAdapterForNavigationDrawer() {
        // The drawer lists the tasks for the current activity type; clicks on it are handled by
        // getListItemClickListener.
        ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();

        return new TaskListAdapterNew(getActivity(), null, new TaskService(getActivity()).getTasksToShowOnActivityTasks(activityType), true,
                true, activityType, true, false);
    }

    /**
     * Returns a new adapter over an empty list at once and starts the asynchronous load; the
     * adapter stays empty until onItemsLoaded appends the first batch.
     */
    protected ItemListAdapterNew getItemListAdapterNew(boolean shouldRemarkForSlave, ExecutionState executionState, boolean isShowAsFirstPicture,
                                                       Task currentTask) {

        Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
        ItemGroup currentItemGroup = TaskExecutionManager.getInstance().getCurrentItemGroup();
        // A new list for each load keeps a reload from adding items on top of the previous ones.
        items = new ArrayList<Item>();
        this.adapter = new ItemListAdapterNew(this, items, shouldRemarkForSlave, executionState, isShowAsFirstPicture, currentSection);

        itemService.startLoadOfItemsForList(this, currentSection, currentItemGroup, currentTask, TaskExecutionManager.getInstance());
        return this.adapter;
    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {

        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeDrawer();
                // The drawer's adapter is the TaskListAdapterNew built in
                // getAdapterForNavigationDrawer, so the cast holds for clicks from the drawer.
                new ActionSelectTaskFromNavigationDrawer(getActivity(), ((TaskListAdapterNew) parent.getAdapter()).getItem(position), false).execute();
            }
        };
    }

    protected AbsListView getListView() {
        // Uses the stored mode, so it must agree with the view made visible in loadListOrGridView;
        // any value other than 0 or 1 gives null.
        int typeViewListItems = systemParametersService.getSystemParameters().getTypeViewListItems();

        switch (typeViewListItems) {

            // list
            case 0:
                return this.listView;

            // gallery
            case 1:
                return this.gridView;


            default:
                return null;

        }
    }

    public void loadListOrGridView(Task currentTask) {
        // Items are remarked for slave unless the current section executes items only by search.
        boolean shouldRemarkForSlave = !TaskExecutionManager.getInstance().getCurrentSection().isExecuteItemOnlyBySearch();

        ExecutionState executionState = new ExecutionStateService(this).getExecutionState();

        manageTypeViewImageButtons(systemParametersService.getSystemParameters().getTypeViewListItems());

        int typeViewListItems = systemParametersService.getSystemParameters().getTypeViewListItems();

        // Only the visible view holds the adapter; the hidden one is emptied. With a stored value
        // other than 0 or 1, neither view is changed and no load is started.
        switch (typeViewListItems) {

            // list
            case 0:
                this.listView.setVisibility(View.VISIBLE);
                this.gridView.setVisibility(View.GONE);
                this.gridView.setAdapter(null);
                // The list shows plain rows (isShowAsFirstPicture false), while the grid case
                // below asks for the first picture.
                this.listView.setAdapter(getItemListAdapterNew(shouldRemarkForSlave, executionState, false, currentTask));
                break;

            // gallery
            case 1:
                this.gridView.setVisibility(View.VISIBLE);
                this.listView.setVisibility(View.GONE);
                this.listView.setAdapter(null);
                this.gridView.setAdapter(getItemListAdapterNew(shouldRemarkForSlave, executionState, true, currentTask));
                break;

        }

        System.gc();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_items_new);

        // The back button runs ActionActivityItemsBack; the search-result subclass replaces it
        // after calling this method.
        setBackAction(new ActionActivityItemsBack(this));

        systemParametersService = new SystemParametersService(this);

        listView = findViewById(R.id.activity_items_listview);
        gridView = findViewById(R.id.activity_gridview);
        showAsList = findViewById(R.id.activity_items_show_as_list);
        showAsGrid = findViewById(R.id.activity_items_show_as_gallery);

        sectionService = new SectionService(this);

        itemService = new ItemService(this);

        customThemeService = new CustomThemeService(this);

        currentTaskExecutionManager = TaskExecutionManager.getInstance();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_activity_items_new, menu);

        // The menu is inflated before the base class runs, so the base class sees this screen's
        // items.
        super.onCreateOptionsMenu(menu);

        return true;
    }

    public void onItemsLoadBegin() {
        // The load callbacks may arrive off the UI thread, so the dialog and the views are only
        // touched inside runOnUiThread.
        runOnUiThread(new Runnable() {
            public synchronized void run() {
                showLoadingDialog();
            }
        });
    }

    /**
     * When loading ends, the dialog is closed, the last selected row is scrolled to and the full
     * list is handed to TaskExecutionManager.
     */
    public void onItemsLoadFinished() {

        runOnUiThread(new Runnable() {
            public synchronized void run() {
                dismissLoadingDialog();
                setLastSelectedIndex();
                TaskExecutionManager.getInstance().setItems(items);
            }
        });
    }

    public void onItemsLoaded(final List<Item> itemList) {

        runOnUiThread(new Runnable() {
            public synchronized void run() {
                items.addAll(itemList);
                adapter.notifyDataSetChanged();
                // Dismissing after each batch closes the dialog as soon as the first items are
                // shown, not only at the end.
                dismissLoadingDialog();
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // While the navigation drawer is shown, its toggle consumes the click first; otherwise the
        // base class runs and then the switch, and the method always reports the click as handled.
        if (isShowNavigationDrawer() && getActionBarDrawerToggle().onOptionsItemSelected(item)) {
            return true;
        } else {
            super.onOptionsItemSelected(item);

            switch (item.getItemId()) {

                // Nothing is done for search here; expanding it is left to the listener registered
                // in createSearchBar.
                case R.id.activity_items_menu_search:
                    break;

                case R.id.activity_items_menu_settings_keyboard:
                    this.getSearchBar().showPopupMenuKeyboardType(this);
                    break;
                case R.id.activity_items_menu_cancel:
                    new ActionCancelActivityTask(this, true).executeSafety();
                    break;
                case R.id.activity_items_menu_show_collected_items:
                    new ActionManageCollectedItemsViewMode(this, null, 1).execute();
                    break;

                case R.id.activity_items_menu_finalize_section:
                    new ActionFinalizeSection(this).execute();
                    break;

                case R.id.activity_items_menu_next_section:
                    new ActionGoToNextMandatorySection(this).executeSafety();
                    break;

                case R.id.activity_items_menu_show_as_grid:
                    // These handlers ignore their View argument, so null is passed when they are
                    // reached from the menu.
                    showAsGrid(null);
                    break;

                case R.id.activity_items_menu_show_as_list:
                    showAsList(null);
                    break;

            }

            return true;
        }
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        // The rules are refreshed first because the next-section visibility below depends on them.
        loadRulesToShowAndExecuteActivityFinalization();

        MenuItem menuSearchItem = menu.findItem(R.id.activity_items_menu_search);
        menuSearchItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "screen.items.search")));
        menuSearchItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));

        MenuItem menuFinalizeSectionItem = menu.findItem(R.id.activity_items_menu_finalize_section);
        // The finalize item becomes "finalize activity", with a double-check icon, when finishing
        // this section would also finish the activity; otherwise it stays "finalize section".
        if (sectionService.mustFinalizeActivityAfterFinalizeSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance())) {
            menuFinalizeSectionItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
            menuFinalizeSectionItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_double_check"));
        } else {
            menuFinalizeSectionItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(getResources().getString(R.string.finalize_section)));
            menuFinalizeSectionItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
        }

        MenuItem menuNextSectionItem = menu.findItem(R.id.activity_items_menu_next_section);
        menuNextSectionItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "criteriaSectionActivity.action.go")));
        menuNextSectionItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_next"));
        // For example, an accelerated task with a following section shows this item, unless the
        // current section is the activity finisher.
        menuNextSectionItem.setVisible(isExecutionAccelerated && hasNextSection && !isActivityFinisherSection);

        menu.findItem(R.id.activity_items_menu_cancel).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(
                this,
                "general.cancelActivity")));

        MenuItem collectedItemsItem = menu.findItem(R.id.activity_items_menu_show_collected_items);
        collectedItemsItem.setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(
                this,
                "general.collectedItems")));
        collectedItemsItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));

        // Shown when the subclass allows it and the run is not a single section whose item
        // completion is just one.
        collectedItemsItem.setVisible(showCollectedItemsMenuItem() &&
                !sectionService.thereIsOnlyOneSectionAndItemCompletionIsJustOne(currentTaskExecutionManager.getCurrentSections()));

        // Some sections start with the search field expanded so the user can type at once.
        if (sectionService.mustFocusSearchTextFieldWhenStartSection(currentTaskExecutionManager.getCurrentSection(), TaskExecutionManager.getInstance().getCurrentActivityTask())) {
            getSearchBar().getActionBarSearchExpandListener().expandSearchBar(menuSearchItem);
        }

        // The keyboard settings item is only offered while the search input field has focus.
        if (getSearchBar() != null && getSearchBar().getInputField() != null && getSearchBar().getInputField().hasFocus()) {
            menu.findItem(R.id.activity_items_menu_settings_keyboard).setTitle(super.customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(
                    this, "general.settingsKeyboard")));
            menu.findItem(R.id.activity_items_menu_settings_keyboard).setVisible(true);
        } else {
            menu.findItem(R.id.activity_items_menu_settings_keyboard).setVisible(false);
        }

        return true;
    }

    protected void onResume() {
        super.onResume();

        // Invalidating the menu makes onPrepareOptionsMenu run again with the current section's
        // state after returning to this screen.
        this.supportInvalidateOptionsMenu();
        getSearchBar().requestFocus();
        // Puts back the last search text kept in TaskExecutionManager.
        getSearchBar().setTextToSearch(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
    }

    @Override
    protected void onStart() {
        // The list is rebuilt each time the activity becomes visible, so items changed on other
        // screens are reloaded.
        super.onStart();
        createSearchBar();
        createHeader();
        loadListOrGridView(TaskExecutionManager.getInstance().getCurrentTask());
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {

            // The flag is cleared right after the reload, so one request causes one reload.
            if (refreshListItemsAfterDismissListHistoricalsDuplicates) {
                loadListOrGridView(TaskExecutionManager.getInstance().getCurrentTask());
                setRefreshListItemsAfterDismissListHistoricalsDuplicates(false);
            }
        }
    }

    protected void setLastSelectedIndex() {
        // Scrolls to the index of the last selected item stored in TaskExecutionManager.
        getListView().setSelection(TaskExecutionManager.getInstance().getIndexOfLastSelectedItem());
    }

    public void showAsGrid(View view) {
        // The mode is saved before loading because loadListOrGridView reads it from the stored
        // parameters.
        updateTypeViewListItems(1);
        manageTypeViewImageButtons(1);
        loadListOrGridView(TaskExecutionManager.getInstance().getCurrentTask());
    }

    public void showAsList(View view) {
        updateTypeViewListItems(0);
        manageTypeViewImageButtons(0);
        loadListOrGridView(TaskExecutionManager.getInstance().getCurrentTask());
    }

    /**
     * Hook for subclasses; this screen uses level 3.
     */
    protected int getSearchLevel() {
        return 3;
    }

    /**
     * Hook for subclasses; this screen always allows the collected-items item.
     */
    protected boolean showCollectedItemsMenuItem() {
        return true;
    }
}
