package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * Back: closes the current screen, returning to the one below it.
 */
public class ActionBack extends ActionBehavior {

	public ActionBack(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		getResult().setFinishActivity(true);
	}
}
