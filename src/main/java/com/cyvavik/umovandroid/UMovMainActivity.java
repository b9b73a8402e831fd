package com.cyvavik.umovandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Where the app's crash handler sends the "com.cyvavik.umovandroid.EXIT" action: it closes every
 * screen of the app. Opened without that action, it opens the launcher screen.
 */
public class UMovMainActivity extends Activity {

	static final String ACTION_EXIT = "com.cyvavik.umovandroid.EXIT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!ACTION_EXIT.equals(getIntent().getAction())) {
			Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(launcher);
		}
		finishAffinity();
	}
}
