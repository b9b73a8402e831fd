/*
 * Shows the activity tasks of the current task in a sectioned RecyclerView and builds the action
 * bar menu around them. onCreateBusiness reads the activity-task and activity-type lists and four
 * boolean flags from the launching Intent, and takes the current Task from TaskExecutionManager.
 * It then calls configureSectionAdapter. Depending on SystemParameters, that method either makes
 * one expandable section per activity type, plus an "others" section for tasks with type id 0, or
 * puts all tasks into one section. onPrepareOptionsMenu uses the stored flags to show or hide the
 * chat and more-options items. onOptionsItemSelected opens the chat or a bottom sheet for the
 * task's location.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection.ExpandableSectionActivityTaskFactory;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.ArrayList;
import java.util.List;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

public class ActivityActivities extends TTActionBarActivity {

    /**
     * Intent extra keys. The two list extras must carry DataResult objects, because
     * onCreateBusiness casts them and reads getQueryResult from them.
     */
    public static final String ID_EXTRA_ACTIVITIES_LIST = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesList";
    public static final String ID_EXTRA_ACTIVITY_TYPE_LIST = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesActivityTypeList";
    public static final String ID_EXTRA_SHOW_ANALYTICAL_QUERY_OPTION = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.showAnaliticalQuery";
    public static final String ID_EXTRA_SHOW_MAP_LOCATION = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.showMapLocation";
    public static final String ID_EXTRA_SHOW_DATA_LOCATION = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.showDataLocation";
    public static final String ID_EXTRA_HAS_TWO_AUTOMATIC_ACTIVITY = "com.cyvavik.umovandroid.view.ActivityActivitiesLR.activitiesHasTwoAutomaticActivity";
    /**
     * Positions of the chat and more-options items in R.menu.menu_back_chat_more_options.
     * onPrepareOptionsMenu addresses the items by these positions, so they must match the order of
     * items in that menu.
     */
    private static final int MENU_STATIC_TYPE_CHAT = 0;
    private static final int MENU_STATIC_TYPE_MORE_OPTIONS = 1;

    private List<ActivityTask> activityTaskList;
    private List<ActivityType> activityTypeList;
    private Task task;
    private RecyclerView recyclerViewActivitiesTask;
    private Snackbar snackbar;
    private SystemParameters systemParameters;
    private boolean showDataLocation;
    private boolean showMapLocation;
    private boolean showAnalyticalQueryOption;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activities);

        systemParameters = new SystemParametersService(getActivity()).getSystemParameters();

        // Both list extras are required: getSerializableExtra returns null for a missing key, and
        // getQueryResult would then be called on null.
        activityTaskList = ((DataResult<ActivityTask>) getIntent().getSerializableExtra(ID_EXTRA_ACTIVITIES_LIST)).getQueryResult();
        activityTypeList = ((DataResult<ActivityType>) getIntent().getSerializableExtra(ID_EXTRA_ACTIVITY_TYPE_LIST)).getQueryResult();

        showDataLocation = getIntent().getBooleanExtra(ID_EXTRA_SHOW_DATA_LOCATION, false);
        showMapLocation = getIntent().getBooleanExtra(ID_EXTRA_SHOW_MAP_LOCATION, false);
        showAnalyticalQueryOption = getIntent().getBooleanExtra(ID_EXTRA_SHOW_ANALYTICAL_QUERY_OPTION, false);
        // Kept local because it is used once, to decide whether to show the
        // several-automatic-activities snackbar.
        boolean thereAreMoreThanOneAutomaticActivity = getIntent().getBooleanExtra(ID_EXTRA_HAS_TWO_AUTOMATIC_ACTIVITY, false);

        // The current task supplies the action bar title, the Task passed into every section, and
        // the location id used by the more-options bottom sheet.
        task = TaskExecutionManager.getInstance().getCurrentTask();

        recyclerViewActivitiesTask =  findViewById(R.id.recycler_view_activities_task);
        recyclerViewActivitiesTask.setVisibility(View.VISIBLE);
        recyclerViewActivitiesTask.setHasFixedSize(true);
        // A view cache size of 0 keeps no off-screen item views ready for reuse, so each item
        // scrolled back into view is bound again.
        recyclerViewActivitiesTask.setItemViewCacheSize(0);

        // customThemeService is inherited; it has to be set here because onPrepareOptionsMenu
        // reads it to pick the chat and more-options icons.
        customThemeService = new CustomThemeService(this);
        setActionBarBackButton(task.getDescription(), new ActionShowTasks(this));

        if(thereAreMoreThanOneAutomaticActivity)
            showAlertForMoreThanOneAutomaticActivity();

        configureSectionAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_back_chat_more_options, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass handler runs first for every item, and this method returns true whichever
        // item was chosen.
        super.onOptionsItemSelected(item);
        int itemId = item.getItemId();
        if (itemId == R.id.action_menu_option_custom_chat) {
            super.openChat();
        } else if (itemId == R.id.action_menu_option_more_options) {
            Location location = buildLocationForMapOptionsOnBottomSheet();
            super.openMenuBottomSheet(TaskExecutionManager.getInstance().getCurrentActivityType(), location);
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        // The chat icon id is resolved through the custom theme's button icon group, using the
        // style name from getChatIconStyle.
        if(mustShowChatButtonAsMenuItem()){
            menu.getItem(MENU_STATIC_TYPE_CHAT).setVisible(true);
            @DrawableRes
            int customChatIcon = customThemeService.getDrawableIdByButtonsIconsGroup(getChatIconStyle());
            menu.getItem(MENU_STATIC_TYPE_CHAT).setIcon(customChatIcon);
        } else {
            menu.getItem(MENU_STATIC_TYPE_CHAT).setVisible(false);
        }

        // More Options is shown only if showDataLocation, showMapLocation or showAnalyticalQueryOption is true.
        if(!showDataLocation && !showMapLocation && !showAnalyticalQueryOption) {
            menu.getItem(MENU_STATIC_TYPE_MORE_OPTIONS).setVisible(false);
        } else {
            menu.getItem(MENU_STATIC_TYPE_MORE_OPTIONS).setVisible(true);
            menu.getItem(MENU_STATIC_TYPE_MORE_OPTIONS).setIcon(customThemeService.getDrawableIdByButtonsIconsGroup("icon_more_options"));
        }
        return true;
    }

    /**
     * Posted through runOnUiThread so that the snackbar is built and shown on the UI thread.
     */
    private void showAlertForMoreThanOneAutomaticActivity(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // createSnackBar creates it with empty text and LENGTH_INDEFINITE, so the text and
                // the LENGTH_LONG duration must be set before show.
                createSnackBar();
                snackbar.setText(getActivity().getString(R.string.there_are_several_automatic_activitytask));
                snackbar.setDuration(Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });
    }

    /**
     * Builds a new adapter on every call and sets it, together with a new LinearLayoutManager, on
     * the RecyclerView.
     */
    public void configureSectionAdapter(){

        SectionedRecyclerViewAdapter expandableAdapter;
        expandableAdapter = new SectionedRecyclerViewAdapter();

        ExpandableSectionActivityTaskFactory expandableSectionActivityTaskFactory;
        boolean isOnlyExpandableDisplayed;
        boolean isPrimeiraInteration;
        // Example: types A (id 1) and B (id 2), with tasks of type ids 1, 1 and 0. A gets a
        // section with the first-section flag true. B is skipped because it has no tasks. The id-0
        // task goes to an "others" section, whose last flag is always false.
        // isOnlyExpandableDisplayed is false because there are two types and one untyped task.
        if(systemParameters.isGroupingActivityTaskByActivityType()) {
            // Tasks whose activity type id is 0 are treated as having no type.
            List<ActivityTask> activitiesOfNullActivityType = filterTasksByActivityType(0);
            // true when there is a single activity type and no activity without type
            isOnlyExpandableDisplayed = activityTypeList.size() == 1 && activitiesOfNullActivityType.size() == 0;
            // isPrimeiraInteration stays true only until the first section is actually added;
            // types without tasks leave it unchanged.
            isPrimeiraInteration = true;
            for(int i = 0; i < activityTypeList.size(); i ++){
                ActivityType activityType = activityTypeList.get(i);
                List<ActivityTask> activitiesOfType = filterTasksByActivityType(activityType.getId());
                if(activitiesOfType.size() > 0){
                    expandableSectionActivityTaskFactory = new ExpandableSectionActivityTaskFactory(getActivity(), task, activitiesOfType,
                            expandableAdapter, activityType.getDescription(), activityType.getActivityTaskViewType(), isOnlyExpandableDisplayed, isPrimeiraInteration);
                    expandableAdapter.addSection(expandableSectionActivityTaskFactory.makeSection());
                    isPrimeiraInteration = false;
                }
            }
            // The others section uses the system-wide view type and the R.string.others title,
            // since it has no ActivityType of its own.
            if(activitiesOfNullActivityType.size() > 0){
                expandableSectionActivityTaskFactory = new ExpandableSectionActivityTaskFactory(getActivity(), task, activitiesOfNullActivityType,
                        expandableAdapter, getString(R.string.others), systemParameters.getActivityTaskViewType(), isOnlyExpandableDisplayed, false);
                expandableAdapter.addSection(expandableSectionActivityTaskFactory.makeSection());
            }
        }else{
            // Without grouping, all tasks go into one untitled section built with both flags true.
            expandableSectionActivityTaskFactory = new ExpandableSectionActivityTaskFactory(getActivity(), task, activityTaskList, expandableAdapter, "", systemParameters.getActivityTaskViewType(), true, true);
            expandableAdapter.addSection(expandableSectionActivityTaskFactory.makeSection());
        }

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recyclerViewActivitiesTask.setLayoutManager(layoutManager);
        recyclerViewActivitiesTask.setAdapter(expandableAdapter);
    }

    /**
     * Linear scan of activityTaskList comparing the long type id; returns a new list, which is
     * empty when nothing matches.
     */
    private List<ActivityTask> filterTasksByActivityType(long activityTypeId){
        List<ActivityTask> result = new ArrayList<>();
        for (ActivityTask activityTask: activityTaskList) {
            if(activityTask.getActivityTypeId() == activityTypeId){
                result.add(activityTask);
            }
        }
        return result;
    }

    private void createSnackBar(){
        // Anchored to the content root view; the message text is centred in every snackbar this
        // screen creates.
        snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "", Snackbar.LENGTH_INDEFINITE);
        TextView tv = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
    }

    private Location buildLocationForMapOptionsOnBottomSheet() {
        LocationService locationService = new LocationService(this);
        // Looks up the location whose central id equals the task's location id and takes the first
        // element of the query result.
        Location locationForMap = locationService.retrieveByCentralId(task.getLocationId()).getFirstElementFromQueryResult();
        return locationForMap;
    }
}
