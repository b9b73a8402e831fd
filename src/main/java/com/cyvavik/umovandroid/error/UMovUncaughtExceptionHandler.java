package com.cyvavik.umovandroid.error;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.UMovMainActivity;

/**
 * This class is a custom exception handler. When an uncaught exception is thrown, this class
 * is called
 * It sends the exit action to the main activity and then delegates to the previous handler
 * 
 * 
 */
public class UMovUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * android activity thats called this exception handler
	 */
	private Activity activity;
	private Thread.UncaughtExceptionHandler previousUncaughtExceptionHandler;
	
	public UMovUncaughtExceptionHandler(Activity activity) {
		this.activity = activity;
		// The delegate is whatever default handler is installed when this object is constructed.
		this.previousUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		Intent intent = new Intent(activity, UMovMainActivity.class);
		// CLEAR_TOP closes any activities above the main activity, and the EXIT action asks it to
		// shut down.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction("com.cyvavik.umovandroid.EXIT");

		activity.startActivity(intent);

		// Delegates only after the exit intent is sent, so the default crash handling still runs.
		previousUncaughtExceptionHandler.uncaughtException(thread, ex);
	}
}
