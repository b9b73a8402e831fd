package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * Starts the app again from its launcher screen, closing every screen that is open.
 */
public class ActionResetApp extends ActionBehavior {

	public ActionResetApp(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finishAffinity();
	}
}
