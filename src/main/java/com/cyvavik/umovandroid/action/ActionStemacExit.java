/*
 * Teardown runs only when no photo synchronization is in progress. Otherwise only a message is
 * shown and all state stays intact. The quit request to the external application is sent after
 * every release step.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequester;
import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequesterTimer;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.sync.PhotoSyncController;
import com.cyvavik.umovandroid.util.PhoneParameters;

/**
 * Releases the application state and asks the external companion application to quit.
 * Called on exit only.
 */
public class ActionStemacExit extends ActionBehavior {

	public ActionStemacExit(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		// While photos are still synchronizing, none of the singletons, timers or requesters below
		// are touched.
		if (!PhotoSyncController.isSynchronizing()) {
			PhoneParameters.releaseInstance();
			
			TaskExecutionManager.getInstance().setCurrentItems(null);
			AutomaticSync.releaseInstance();
			AutomaticallyGeoPositionRequesterTimer.getInstance(activity).stop();
			new TaskService(activity).clearTasksListInMemory();
			// Also cancel all geoposition requesters.
			ActivityTaskGeoPositionRequester.cancelAllRequester();

			
			// This launch comes after the releases. If the external application is missing, the
			// state has still been released, and ActionStemac only shows its "not installed"
			// message.
			new ActionStemac(activity, ActionStemac.ACTION_STEMAC_QUIT).executeProxy();
		} else {
			showMessage(LanguageService.getValue(activity, "message.photoSyncExecution"));
		}
	}

}
