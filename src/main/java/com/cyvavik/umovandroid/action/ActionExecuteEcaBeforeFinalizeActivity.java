package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * The step of the newer finalization after the GPS, payment, profile and scheduling checks. The
 * platform events (ECA) of the activity run on the server when the finished execution is synced,
 * so the device goes on to complete the execution (ActionFinalizeActivityTask4PostConfirmation).
 */
public class ActionExecuteEcaBeforeFinalizeActivity extends ActionBehavior {

	public ActionExecuteEcaBeforeFinalizeActivity(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		new ActionFinalizeActivityTask4PostConfirmation(activity).executeProxy();
	}
}
