package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.geoposition.ActivityGeoPositionRequesterRetry;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * "Yes" to retrying the GPS capture while an activity finishes: asks for the position again; the
 * requester goes on with the finalization when it gets it or fails.
 */
public class ActionRetryGPSCaptureYes extends ActionBehavior {

	public ActionRetryGPSCaptureYes(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		new ActivityGeoPositionRequesterRetry(manager.getCurrentTask(), manager.getCurrentActivityHistorical(), activity).requestGeoPosition();
	}
}
