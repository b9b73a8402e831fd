package com.cyvavik.umovandroid;

import android.app.Application;

/**
 * The app's Application (named in the manifest): the context that code without a screen reaches
 * through getInstance().
 */
public class UMovApplication extends Application {

	private static UMovApplication instance;

	public static UMovApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
