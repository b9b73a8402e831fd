/*
 * Opens the login screen: run() only puts a login intent in the result and starts nothing itself,
 * so the calling screen stays open.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.view.ActivityLogin;

/**
 * Enter on the start screen: opens the login screen.
 */
public class ActionUMovEnter extends ActionBehavior {

	public ActionUMovEnter(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		getResult().setIntent(new Intent(activity, ActivityLogin.class));
	}
}
