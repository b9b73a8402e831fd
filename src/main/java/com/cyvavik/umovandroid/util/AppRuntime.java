package com.cyvavik.umovandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What the app keeps in memory while its process lives. When Android ends the process and later
 * brings back an inner screen, that memory (agent, task in execution, ...) is gone: the app must
 * then start again from its launcher screen.
 */
public class AppRuntime {

	private static boolean startedFromLauncher = false;

	private final Context context;

	public AppRuntime(Context context) {
		this.context = context;
	}

	/**
	 * True for a screen that comes back in a process that the launcher screen did not start.
	 */
	public boolean mustForceRestart() {
		if (startedFromLauncher)
			return false;
		if (context instanceof Activity && isLauncherIntent(((Activity) context).getIntent())) {
			startedFromLauncher = true;
			return false;
		}
		return true;
	}

	private boolean isLauncherIntent(Intent intent) {
		return intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
	}
}
