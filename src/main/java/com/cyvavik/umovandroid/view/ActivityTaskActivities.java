/*
 * Lists the activities of the current task, which arrive as a serialized DataResult in the
 * launching intent. Picking a row runs ActionSelectActivityTask, and the row's adapter button runs
 * ActionCancelActivityTask for that item. The Back key is taken over to run ActionShowTasks
 * instead of the default finish.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cyvavik.umovandroid.action.ActionCancelActivityTask;
import com.cyvavik.umovandroid.action.ActionSelectActivityTask;
import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.adapter.ActivityTaskListAdapter;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.lib.TTListActivity;

public class ActivityTaskActivities extends TTListActivity {

    /**
     * Required extra holding a serializable DataResult of model ActivityTask; onStart dereferences
     * it without a null check.
     */
    public final static String ID_EXTRA_ACTIVITIES_TASK = "ACTIVITIES_TASK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // The title and adapter are rebuilt on every onStart from the current task and the intent
        // extra.
        super.onStart();

        Task task = TaskExecutionManager.getInstance().getCurrentTask();

        setTitle(task.toString());

        // The model class is fully qualified because it shares the simple name ActivityTask with a
        // view class in this package.
        DataResult<com.cyvavik.umovandroid.model.ActivityTask> activities = (DataResult<com.cyvavik.umovandroid.model.ActivityTask>) getIntent().getSerializableExtra(ID_EXTRA_ACTIVITIES_TASK);

        setListAdapter(new ActivityTaskListAdapter(this, activities.getQueryResult()));
    }

    /**
     * Back is consumed on key down and replaced by ActionShowTasks; other keys go to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyCodeProcessed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ActionShowTasks action = new ActionShowTasks(this);
                action.executeSafety();
                keyCodeProcessed = true;
                break;
            default:
                keyCodeProcessed = super.onKeyDown(keyCode, event);

        }
        return keyCodeProcessed;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is also consumed on key up, so the default Back handling never sees the
            // release.
            case KeyEvent.KEYCODE_BACK:
                return true;


            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onItemSelect(int position) {
        new ActionSelectActivityTask(this, (com.cyvavik.umovandroid.model.ActivityTask) getListAdapter().getItem(position)).executeSafety();
    }

    @Override
    public void onAdapterButtonClick(int position) {
        new ActionCancelActivityTask(this, (com.cyvavik.umovandroid.model.ActivityTask) getListAdapter().getItem(position)).executeSafety();
    }
}
