package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * Back from an activity's section list: the agent leaves the activity, which drops its
 * unfinished execution once the agent confirms (as Cancel activity does).
 */
public class ActionBackToActivities extends ActionBehavior {

	public ActionBackToActivities(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		new ActionCancelActivityTask(activity, true).executeProxy();
	}
}
