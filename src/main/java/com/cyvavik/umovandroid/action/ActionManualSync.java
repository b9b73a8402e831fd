package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * The sync the person asks for (the menu's sync button, the task list's sync item or pull to
 * refresh), behind the processing dialog. From a task list (refreshTaskList) the list is built again
 * from the synced tasks; from the menu a message says the sync is over.
 */
public class ActionManualSync extends ActionBehavior {

	private final boolean refreshTaskList;

	public ActionManualSync(Activity activity, boolean refreshTaskList) {
		super(activity, true);
		this.refreshTaskList = refreshTaskList;
	}

	/** Runs the sync in the background (true) or on the calling thread (false). */
	public void execute(boolean inBackground) {
		if (inBackground) {
			executeSafety();
		} else {
			executeProxy();
		}
	}

	@Override
	public void run() {
		SyncController syncController = new SyncController(activity, SyncController.STAT_MANUAL);
		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				if (connectionOk && serverOk) {
					new TaskService(activity).clearTasksListInMemory();
					if (refreshTaskList) {
						activity.runOnUiThread(new Runnable() {
							public void run() {
								// Started again rather than recreated: a recreated material task list takes its
								// restored pages for a process that Android ended (TaskFragment) and restarts the app.
								activity.finish();
								activity.startActivity(activity.getIntent());
							}
						});
					} else {
						showMessage(LanguageService.getValue(activity, "message.syncDone"));
					}
				}
			}

			public ActionBehavior getActionBehavior() {
				return ActionManualSync.this;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();
	}
}
