/*
 * Shows the list of tasks kept in memory by TaskService, with a search box and an options menu for
 * sync, location creation and task creation. The activity implements ListAdapterListener,
 * receiving row selections and row-button clicks, and View.OnClickListener for the search button.
 * The layout and list are rebuilt in every onStart, not once in onCreate. Two intent extras, each
 * defaulting to true, decide whether the two creation menu items are shown.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityTasksAddNewTask;
import com.cyvavik.umovandroid.action.ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId;
import com.cyvavik.umovandroid.action.ActionEditLocation;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionSelectTask;
import com.cyvavik.umovandroid.action.acceleratedactivity.ActionExecuteAcceleratedActivity1;
import com.cyvavik.umovandroid.adapter.ListAdapterListener;
import com.cyvavik.umovandroid.adapter.TaskListAdapter;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.lib.TTActivity;

public class ActivityTasks extends TTActivity implements ListAdapterListener, View.OnClickListener {

    /**
     * Positional indices passed to menu.getItem; they must match the item order in
     * menu_activity_tasks.
     */
    private final static int MENU_SYNC = 0;
    private final static int MENU_CREATE_LOCATION = 1;
    private final static int MENU_CREATE_TASK = 2;

    /**
     * When either extra is absent, getBooleanExtra returns true and the matching menu item is
     * shown.
     */
    public static final String ID_EXTRA_SHOW_CREATE_LOCATION_MENU_ITEM = "com.cyvavik.umovandroid.ShowCreateLocationMenuItem";
    public static final String ID_EXTRA_SHOW_CREATE_TASK_MENU_ITEM = "com.cyvavik.umovandroid.ShowCreateTaskMenuItem";

    private ListView listViewTasks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Calling setContentView here re-inflates the layout each time the screen starts,
        // replacing the list and search views made by earlier starts.
        setContentView(R.layout.activity_tasks);
        setTitle(LanguageService.getValue(this, "listTasks.title"));

        listViewTasks = (ListView) findViewById(R.id.activityTasks_listView);
        // The activity is passed as the adapter's context, and since it implements
        // ListAdapterListener, it can take the adapter's onItemSelect and onAdapterButtonClick
        // callbacks.
        listViewTasks.setAdapter(new TaskListAdapter(this, new TaskService(this).getTasksListInMemory()));

        ImageButton searchImageButton = (ImageButton) findViewById(R.id.activityTasks_buttonSearch);
        // The activity is the click listener, and onClick dispatches on the clicked view's id.
        searchImageButton.setOnClickListener(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(MENU_SYNC).setTitle(LanguageService.getValue(this, "general.sync"));

        if (getIntent().getBooleanExtra(ID_EXTRA_SHOW_CREATE_LOCATION_MENU_ITEM, true)) {
            menu.getItem(MENU_CREATE_LOCATION).setTitle(LanguageService.getValue(this, "listTasks.action.createNewLocal"));
        } else {
            menu.getItem(MENU_CREATE_LOCATION).setVisible(false);
        }

        if (getIntent().getBooleanExtra(ID_EXTRA_SHOW_CREATE_TASK_MENU_ITEM, true)) {
            menu.getItem(MENU_CREATE_TASK).setTitle(LanguageService.getValue(this, "listTasks.action.includeTask"));
        } else {
            menu.getItem(MENU_CREATE_TASK).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not matched by any case.
        switch (item.getItemId()) {
            case R.id.menu_activity_tasks_sync:
                new ActionManualSync(this, true).executeSafety();
                break;
            case R.id.menu_activity_tasks_createLocation:
                ActionEditLocation.createActionForCreateLocation(this, true).executeSafety();
                break;
            case R.id.menu_activity_tasks_createTask:
                new ActionActivityTasksAddNewTask(this).executeSafety();
                break;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_tasks, menu);
        return true;
    }

    /**
     * The row position is mapped to its Task through the ListView before the selection action
     * runs.
     */
    public void onItemSelect(int position) {
        new ActionSelectTask(this, (Task) listViewTasks.getItemAtPosition(position), false).executeSafety();
    }

    public void onAdapterButtonClick(int position) {
        // A row's button runs the accelerated-activity action for that row's Task.
        new ActionExecuteAcceleratedActivity1(this, (Task) listViewTasks.getItemAtPosition(position), false).executeSafety();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activityTasks_buttonSearch:
                // The search text is read at click time from the current layout.
                String searchedValue = ((EditText) findViewById(R.id.activityTasks_editTextSearch)).getText().toString();
                boolean showProcessingDialog = true;
                // A blank or whitespace-only search still runs the action, only without the
                // processing dialog; the untrimmed text is passed, so "  " goes through as "  "
                // with the flag false.
                if (TextUtils.isEmpty(searchedValue.trim())) {
                    showProcessingDialog = false;
                }
                new ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId(this, showProcessingDialog, searchedValue).executeSafety();
                break;
        }
    }
}
