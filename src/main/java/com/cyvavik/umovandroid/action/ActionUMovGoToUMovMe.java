package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.view.ActivitySignUp;

/**
 * "Try it": opens the sign-up screen, where a new user registers a workspace. With
 * finishCurrentScreen the calling screen closes behind it.
 */
public class ActionUMovGoToUMovMe extends ActionBehavior {

	private final boolean finishCurrentScreen;

	public ActionUMovGoToUMovMe(Activity activity, boolean finishCurrentScreen) {
		super(activity, false);
		this.finishCurrentScreen = finishCurrentScreen;
	}

	@Override
	public void run() {
		getResult().setIntent(new Intent(activity, ActivitySignUp.class));
		getResult().setFinishActivity(finishCurrentScreen);
	}
}
