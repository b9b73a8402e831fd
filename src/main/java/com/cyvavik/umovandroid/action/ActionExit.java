package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequesterTimer;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.sync.PhotoSyncController;
import com.cyvavik.umovandroid.util.PhoneParameters;

/**
 * Leaves the app: stops the automatic syncs and positions, releases what is kept in memory and
 * closes every open screen (not while photos are being sent). With
 * askConfirmation, the user is asked first.
 */
public class ActionExit extends ActionBehavior {

	private final boolean askConfirmation;

	public ActionExit(Activity activity) {
		this(activity, false);
	}

	public ActionExit(Activity activity, boolean askConfirmation) {
		super(activity, false);
		this.askConfirmation = askConfirmation;
	}

	@Override
	public void run() {
		if (askConfirmation) {
			showConfirmMessage(LanguageService.getValue(activity, "message.confirmExit"));
		} else {
			exit();
		}
	}

	@Override
	public void onConfirmMessageYes() {
		exit();
	}

	private void exit() {
		// While photos are being sent, the app stays open and says why.
		if (PhotoSyncController.isSynchronizing()) {
			showMessage(LanguageService.getValue(activity, "message.photoSyncExecution"));
			return;
		}
		PhoneParameters.releaseInstance();
		TaskExecutionManager.getInstance().setCurrentItems(null);
		AutomaticSync.releaseInstance();
		AutomaticallyGeoPositionRequesterTimer.getInstance(activity).stop();
		new TaskService(activity).clearTasksListInMemory();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.finishAffinity();
			}
		});
	}
}
