package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/** The scheduling page answered through the umovme:// schema: the activity's finalization goes on. */
public class ActionProcessCreateSchedulingResult extends ActionBehavior {

	public ActionProcessCreateSchedulingResult(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		getResult().setNextAction(new ActionExecuteEcaBeforeFinalizeActivity(activity));
	}
}
