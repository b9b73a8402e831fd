/*
 * Shows the item groups of the current section while a task runs, with a search bar, a navigation
 * drawer of tasks and an options menu of section actions. Nearly all state is read from the
 * TaskExecutionManager singleton rather than kept here. The list rows come from a serialized
 * DataResult in the starting intent. Lifecycle order matters. onCreateBusiness sets the layout.
 * onStart builds the search bar and the list and restores the last selection. onResume invalidates
 * the menu so onPrepareOptionsMenu re-reads the manager's state, then puts the manager's saved
 * search text back into the bar.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityItemGroupsBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionFinalizeSection;
import com.cyvavik.umovandroid.action.ActionGoToNextMandatorySection;
import com.cyvavik.umovandroid.action.ActionManageCollectedItemsViewMode;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromNavigationDrawer;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapterNew;
import com.cyvavik.umovandroid.adapter.TaskListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.actionbar.ItemSearchExpandableListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityItemGroupsNew extends TTActionBarActivity  implements ISearchItemsRequestFocus {

    /**
     * The starting intent must carry a serializable DataResult under this key; createListView
     * reads it with no null check.
     */
    public final static String ID_EXTRA_ITEM_GROUPS_LISTS = "com.cyvavik.umovandroid.view.ActivityItemGroupsNew.ITEM_GROUPS_LIST";

    private ListView listViewItemGroups;

    /**
     * These three flags are written and read only in onPrepareOptionsMenu, each time from the
     * manager's current state.
     */
    private boolean isExecutionAccelerated;
    private boolean hasNextSection;
    private boolean isActivityFinisherSection;

    public ActivityItemGroupsNew() {
        // Passes true to the superclass only when the feature toggle is on and the current section
        // is not an activity finisher. It needs a current section already set in the manager when
        // the activity is constructed.
        super(new FeatureToggleService().getFeatureToggle().isShowMenuTaskInExecutionActivity() &&
                !TaskExecutionManager.getInstance().getCurrentSection().isActivityFinisher());
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_groups_new);
        setBackAction(new ActionActivityItemGroupsBack(this));
    }

    private void createListView() {
        // Runs on every onStart, so the adapter is rebuilt from the intent's data each time the
        // screen becomes visible. A missing extra makes dr null and the next line throws.
        DataResult dr = (DataResult) getIntent().getSerializableExtra(ID_EXTRA_ITEM_GROUPS_LISTS);
        List dataList = dr.getQueryResult();
        listViewItemGroups = (ListView) findViewById(R.id.item_group_list);
        listViewItemGroups.setAdapter(new ItemGroupListAdapterNew(this, dataList));
    }

    private void createSearchBar() {
        getSearchBar().setActionBarSearchExpandListener(new ItemSearchExpandableListener(this, 2), R.id.search_item);
    }

    private void setLastSelectedItemGroup() {
        TaskExecutionManager tm = TaskExecutionManager.getInstance();
        // Scrolls the freshly built list back to the group index the manager kept from the last
        // selection; this must follow createListView, which creates the list view.
        this.listViewItemGroups.setSelection(tm.getIndexOfLastSelectedItemGroup());
    }

    @Override
    public BaseAdapter getAdapterForNavigationDrawer() {
        final ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();
        // Each call builds a new adapter from the tasks that TaskService returns for the manager's
        // current activity type.
        return new TaskListAdapterNew(getActivity(), null, new TaskService(getActivity()).getTasksToShowOnActivityTasks(activityType), true, true, activityType, true, false);
    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closes the drawer before running the action for the chosen task. The cast below
                // assumes the clicked list uses the TaskListAdapterNew built above.
                closeDrawer();
                new ActionSelectTaskFromNavigationDrawer(getActivity(), ((TaskListAdapterNew) parent.getAdapter()).getItem(position), false).execute();
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates this screen's items before calling the base class, so the base class works on a
        // menu that already holds them; returning true makes the menu display.
        inflater.inflate(R.menu.menu_activity_item_groups_new, menu);
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first chance at the click, but only while the drawer is
        // shown; a click it consumes ends handling here.
        if ( isShowNavigationDrawer() && getActionBarDrawerToggle().onOptionsItemSelected(item)) {
            return true;
        }

        // The base class result is ignored: every item also goes through the switch below, and the
        // method always returns true.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.option_menu_search_items_keyboard_configuration:
                getSearchBar().showPopupMenuKeyboardType(this);
                break;

            case R.id.option_menu_item_groups_cancel:
                new ActionCancelActivityTask(this, true).executeSafety();
                break;

            case R.id.option_menu_item_groups_collected_items_review:
                new ActionManageCollectedItemsViewMode(this, null, 1).execute();
                break;

            case R.id.option_menu_item_groups_finalize_activity:
                new ActionFinalizeSection(this).execute();
                break;

            case R.id.option_menu_item_groups_accelerate_execution:
                // This case has no break but falls into default, which only breaks, so nothing
                // more runs.
                new ActionGoToNextMandatorySection(this).executeSafety();
            default:
                break;
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        ServiceProvider serviceProvider = new ServiceProvider(this);
        SectionService sectionService = serviceProvider.getService(SectionService.class);
        CustomThemeService customThemeService = serviceProvider.getService(CustomThemeService.class);

        // Rerun on each menu preparation, so the items track the current task and section rather
        // than their state when the screen opened.
        isExecutionAccelerated = taskExecutionManager.getCurrentActivityTask().isAccelerated();
        hasNextSection = sectionService.hasNextSection(taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentSections());

        isActivityFinisherSection = taskExecutionManager.getCurrentSection().isActivityFinisher();

        menu.findItem(R.id.search_item).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "screen.items.search")));
        menu.findItem(R.id.search_item).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));

        MenuItem finalizeActivityMenuItem =  menu.findItem(R.id.option_menu_item_groups_finalize_activity);

        // Chooses the finalize item's label and icon. It shows "finalize activity" with a double
        // check when finishing this section must also finish the activity, otherwise "finalize
        // section" with a single check.
        if(sectionService.mustFinalizeActivityAfterFinalizeSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance())) {
            finalizeActivityMenuItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.finalizeActivity")));
            finalizeActivityMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_double_check"));
        } else {
            finalizeActivityMenuItem.setTitle(customThemeService.getTextWithThemePrimaryColor(getResources().getString(R.string.finalize_section)));
            finalizeActivityMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
        }

        MenuItem nextItemMenuItem = menu.findItem(R.id.option_menu_item_groups_accelerate_execution);
        nextItemMenuItem.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "criteriaSectionActivity.action.go")));
        nextItemMenuItem.setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_next"));
        // Shown only when all three hold. For example, accelerated true, next section true and
        // finisher false shows it; any one of them the other way hides it.
        nextItemMenuItem.setVisible(isExecutionAccelerated && hasNextSection && !isActivityFinisherSection);

        menu.findItem(R.id.option_menu_item_groups_cancel).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.cancelActivity")));

        menu.findItem(R.id.option_menu_item_groups_collected_items_review).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.collectedItems")));
        menu.findItem(R.id.option_menu_item_groups_collected_items_review).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
        // Hidden when the section service reports a single section whose item completion is just
        // one.
        menu.findItem(R.id.option_menu_item_groups_collected_items_review).setVisible(!sectionService.
                thereIsOnlyOneSectionAndItemCompletionIsJustOne(taskExecutionManager.getCurrentSections()));

        // The keyboard-settings item appears only while the search input exists and has focus. The
        // null checks keep this from throwing before the search bar or its field is set up.
        if (getSearchBar() != null && getSearchBar().getInputField() != null && getSearchBar().getInputField().hasFocus()) {
            menu.findItem(R.id.option_menu_search_items_keyboard_configuration).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.settingsKeyboard")));
            menu.findItem(R.id.option_menu_search_items_keyboard_configuration).setVisible(true);
        } else {
            menu.findItem(R.id.option_menu_search_items_keyboard_configuration).setVisible(false);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces onPrepareOptionsMenu to run again, so visibility and labels reflect any change
        // made while the screen was away.
        supportInvalidateOptionsMenu();

        getSearchBar().requestFocus();
        // Puts back the search text that the task manager keeps across screens.
        getSearchBar().setTextToSearch(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
    }

    @Override
    protected void onStart() {
        super.onStart();
        createSearchBar();
        createListView();
        setLastSelectedItemGroup();
    }

    @Override
    public void doRequestFocus() {
        getSearchBar().requestFocus();
    }

    @Override
    public void clearEditTextSearchItems() {
        // Clearing uses an empty string, not null, as the text to search.
        getSearchBar().setTextToSearch("");
    }
}
