/*
 * Shows the list of master groups passed in the launching intent while a task is being executed,
 * with a search bar, an options menu and a navigation drawer of tasks. The constructor decides the
 * superclass flag from feature toggles and from the current section held by the
 * TaskExecutionManager singleton. onCreateBusiness loads the feature toggle that every later menu
 * and lifecycle callback reads, so it must run before them. When the material design interface
 * toggle is on, the search bar, options menu, selection restore and search focus handling are all
 * skipped. Menu choices are handed to separate action objects.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityMasterGroupsBack;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionFinalizeSection;
import com.cyvavik.umovandroid.action.ActionGoToNextMandatorySection;
import com.cyvavik.umovandroid.action.ActionManageCollectedItemsViewMode;
import com.cyvavik.umovandroid.action.ActionSelectTaskFromNavigationDrawer;
import com.cyvavik.umovandroid.adapter.MasterGroupListAdapterNew;
import com.cyvavik.umovandroid.adapter.TaskListAdapterNew;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.FeatureToggle;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.actionbar.ItemSearchExpandableListener;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityMasterGroupsNew extends TTActionBarActivity implements ISearchItemsRequestFocus {

    /**
     * Intent extra key; its value must be a serializable DataResult whose query result becomes the
     * rows of the master group list.
     */
    public static final String ID_EXTRA_MASTER_GROUPS_LIST = "com.cyvavik.umovandroid.view.ActivityMasterGroupsNew.MASTER_GROUPS_LIST";
    private ListView listViewMasterGroups;
    /**
     * These three flags are recomputed on every onPrepareOptionsMenu call and together decide
     * whether the accelerated next-section item is visible.
     */
    private boolean isExecutionAccelerated;
    private boolean hasNextSection;
    private boolean isActivityFinisherSection;

    /**
     * Set in onCreateBusiness and dereferenced by the menu, onStart, onResume and search
     * callbacks, so those rely on it being loaded first.
     */
    private FeatureToggle featureToggle;

    public ActivityMasterGroupsNew() {
        // The flag is true only when the material design interface is off, the menu-task toggle is
        // on and the current section is not an activity finisher; a current section must already
        // exist when the activity is constructed.
        super(!new FeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface() && new FeatureToggleService().getFeatureToggle().isShowMenuTaskInExecutionActivity() && !TaskExecutionManager.getInstance().getCurrentSection().isActivityFinisher());
    }

    @Override
    public BaseAdapter getAdapterForNavigationDrawer() {
        // The drawer lists only the tasks that TaskService returns for the activity type currently
        // being executed.
        ActivityType activityType = TaskExecutionManager.getInstance().getCurrentActivityType();

        return new TaskListAdapterNew(getActivity(), null, new TaskService(getActivity()).getTasksToShowOnActivityTasks(activityType), true, true, activityType, true, false);
    }

    @Override
    public AdapterView.OnItemClickListener getListItemClickListener() {

        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                closeDrawer();
                // The drawer is closed before the task action runs; the cast assumes the clicked
                // list uses the TaskListAdapterNew built in getAdapterForNavigationDrawer.
                new ActionSelectTaskFromNavigationDrawer(getActivity(), ((TaskListAdapterNew) parent.getAdapter()).getItem(pos), false).execute();

            }
        };
    }

    private void createListView() {
        // The intent must carry a DataResult under ID_EXTRA_MASTER_GROUPS_LIST, since its query
        // result is read on the next line.
        DataResult dataResult = (DataResult) getIntent().getSerializableExtra(ID_EXTRA_MASTER_GROUPS_LIST);
        List queryResult = dataResult.getQueryResult();

        listViewMasterGroups = (ListView) this.findViewById(R.id.listViewMasterGroups);
        // A new adapter is set each time this runs, so the list always reflects the intent's data
        // rather than earlier scroll or adapter state.
        listViewMasterGroups.setAdapter(new MasterGroupListAdapterNew(this, queryResult));
    }

    private void createSearchBar() {
        // The listener gets this activity, which implements ISearchItemsRequestFocus, so the
        // search bar can call back doRequestFocus and clearEditTextSearchItems.
        getSearchBar().setActionBarSearchExpandListener(new ItemSearchExpandableListener(this, 1), R.id.action_search);
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_master_groups_new);

        featureToggle = new FeatureToggleService().getFeatureToggle();

        // Material design uses the generic back action; the legacy interface uses the
        // master-groups-specific one.
        if (featureToggle.isEnableMaterialDesignInterface()) {
            setBackAction(new ActionBack(this));
        } else {
            setBackAction(new ActionActivityMasterGroupsBack(this));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning false under material design means Android shows no options menu for this
        // screen.
        if (!featureToggle.isEnableMaterialDesignInterface()) {
            getMenuInflater().inflate(R.menu.menu_activity_master_groups_new, menu);
            // The superclass is called after inflating so it sees the items already in the menu.
            super.onCreateOptionsMenu(menu);
            return true;
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // This runs whenever the menu is prepared, and onResume invalidates the menu, so titles,
        // icons and visibility are refreshed each time the screen returns.
        if (!featureToggle.isEnableMaterialDesignInterface()) {
            TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

            ServiceProvider serviceProvider = new ServiceProvider(ActivityMasterGroupsNew.this);
            SectionService sectionService = serviceProvider.getService(SectionService.class);
            CustomThemeService iconsThemeService = serviceProvider.getService(CustomThemeService.class);

            isExecutionAccelerated = taskExecutionManager.getCurrentActivityTask().isAccelerated();
            hasNextSection = sectionService.hasNextSection(taskExecutionManager.getCurrentSection(), taskExecutionManager.getCurrentSections());
            isActivityFinisherSection = taskExecutionManager.getCurrentSection().isActivityFinisher();

            menu.findItem(R.id.action_search).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityMasterGroupsNew.this, "screen.items.search")));
            menu.findItem(R.id.action_search).setIcon(iconsThemeService.getDrawableIdByButtonsIconsGroup("icon_search"));

            MenuItem finalizeMenu = menu.findItem(R.id.action_finalize_section);

            // When finalizing this section also finalizes the activity, the item is labelled as
            // finalize activity with a double check icon; otherwise it uses the finalize section
            // string and a single check icon.
            if (sectionService.mustFinalizeActivityAfterFinalizeSection(TaskExecutionManager.getInstance().getCurrentSection(), TaskExecutionManager.getInstance())) {
                finalizeMenu.setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityMasterGroupsNew.this, "general.finalizeActivity")));
                finalizeMenu.setIcon(iconsThemeService.getDrawableIdByButtonsIconsGroup("icon_double_check"));
            } else {
                finalizeMenu.setTitle(customThemeService.getTextWithThemePrimaryColor(getResources().getString(R.string.finalize_section)));
                finalizeMenu.setIcon(iconsThemeService.getDrawableIdByButtonsIconsGroup("icon_check"));
            }

            menu.findItem(R.id.action_go_mandatory_section_accelerated).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityMasterGroupsNew.this, "criteriaSectionActivity.action.go")));
            menu.findItem(R.id.action_go_mandatory_section_accelerated).setIcon(iconsThemeService.getDrawableIdByButtonsIconsGroup("icon_next"));
            // For example, an accelerated task with a following section and a non-finisher current
            // section shows the item; any one of the three being false hides it.
            menu.findItem(R.id.action_go_mandatory_section_accelerated).setVisible(isExecutionAccelerated && hasNextSection && !isActivityFinisherSection);

            menu.findItem(R.id.action_cancel_activity).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityMasterGroupsNew.this, "general.cancelActivity")));
            menu.findItem(R.id.action_see_collected_grid).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityMasterGroupsNew.this, "general.collectedItems")));
            menu.findItem(R.id.action_see_collected_grid).setIcon(iconsThemeService.getDrawableIdByButtonsIconsGroup("icon_collected_items"));
            // The collected items entry is hidden whenever SectionService reports a single section
            // with one item completion.
            menu.findItem(R.id.action_see_collected_grid).setVisible(!sectionService.thereIsOnlyOneSectionAndItemCompletionIsJustOne(taskExecutionManager.getCurrentSections()));

            // The keyboard type entry appears only while the search input has focus; the null
            // checks cover a missing search bar or input field.
            if (getSearchBar() != null && getSearchBar().getInputField() != null && getSearchBar().getInputField().hasFocus()) {
                menu.findItem(R.id.action_settings_keyboard_type).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(ActivityMasterGroupsNew.this, "general.settingsKeyboard")));
                menu.findItem(R.id.action_settings_keyboard_type).setVisible(true);
            } else {
                menu.findItem(R.id.action_settings_keyboard_type).setVisible(false);
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance to consume the selection, and nothing else runs
        // if it does.
        if ((isShowNavigationDrawer() && getActionBarDrawerToggle().onOptionsItemSelected(item))) {
            return true;
        }
        // The superclass result is ignored; after the switch the method returns true for every
        // item, including unknown ones.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

            case R.id.action_finalize_section:
                new ActionFinalizeSection(this).execute();
                break;

            case R.id.action_cancel_activity:
                new ActionCancelActivityTask(this, true).executeSafety();
                break;
            case R.id.action_see_collected_grid:
                new ActionManageCollectedItemsViewMode(this, null, 1).execute();
                break;

            case R.id.action_go_mandatory_section_accelerated:
                new ActionGoToNextMandatorySection(this).executeSafety();
                break;

            case R.id.action_settings_keyboard_type:
                getSearchBar().showPopupMenuKeyboardType(this);
                break;
        }

        return true;
    }

    private void setLastSelectedMasterGroup() {
        TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
        // Scrolls back to the index of the master group last selected, as remembered by
        // TaskExecutionManager.
        listViewMasterGroups.setSelection(taskExecutionManager.getIndexOfLastSelectedMasterGroup());
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!featureToggle.isEnableMaterialDesignInterface()) {
            createSearchBar();
        }

        // The list is rebuilt on every start; the selection restore has to come after it because
        // it uses listViewMasterGroups.
        createListView();

        if (!featureToggle.isEnableMaterialDesignInterface()) {
            setLastSelectedMasterGroup();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!featureToggle.isEnableMaterialDesignInterface()) {
            // Invalidating forces onPrepareOptionsMenu to recompute the menu, then the search bar
            // is focused and refilled with the last search text kept by TaskExecutionManager.
            supportInvalidateOptionsMenu();
            getSearchBar().requestFocus();
            getSearchBar().setTextToSearch(TaskExecutionManager.getInstance().getValueToFindOnItemsSearch());
        }
    }

    @Override
    public void doRequestFocus() {
        // Without the legacy interface no search bar is created, so both interface callbacks do
        // nothing in that case.
        if (!featureToggle.isEnableMaterialDesignInterface()) {
            getSearchBar().requestFocus();
        }
    }

    @Override
    public void clearEditTextSearchItems() {
        if (!featureToggle.isEnableMaterialDesignInterface()) {
            getSearchBar().setTextToSearch("");
        }
    }

}
