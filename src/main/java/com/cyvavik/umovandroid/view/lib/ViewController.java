package com.cyvavik.umovandroid.view.lib;

import android.app.Activity;

/**
 * Keeps the screen that is in front, so that code without a screen of its own (timers, sync,
 * callbacks) can reach it.
 */
public class ViewController {

	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}
}
