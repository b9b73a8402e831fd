package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.ActivityTasks;
import com.cyvavik.umovandroid.view.lib.ViewController;

/**
 * The timed sync (AutomaticSync) while the task list or the menu is open: quiet, without the
 * processing dialog and without messages (a failure waits for the next turn). The task list on
 * screen is built again from the synced tasks.
 */
public class ActionAutomaticSync extends ActionBehavior {

	public ActionAutomaticSync(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		if (SyncController.isSynchronizing()) {
			return;
		}
		// The application's context: the sync shows no message on the screen.
		SyncController syncController = new SyncController(activity.getApplicationContext(), SyncController.STAT_AUTOMATIC);
		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				if (connectionOk && serverOk) {
					new TaskService(activity).clearTasksListInMemory();
					final Activity currentActivity = ViewController.getCurrentActivity();
					if (currentActivity instanceof ActivityTasks) {
						currentActivity.runOnUiThread(new Runnable() {
							public void run() {
								currentActivity.recreate();
							}
						});
					}
				}
			}

			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();
	}
}
