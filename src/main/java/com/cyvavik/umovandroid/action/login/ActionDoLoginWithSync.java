package com.cyvavik.umovandroid.action.login;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Login;

/**
 * Logs in online: a login sync with the server for the Login (after an OAuth or Facebook sign-in).
 */
public class ActionDoLoginWithSync extends ActionDoLoginWithUserAndPasswordAuthentication {

	public ActionDoLoginWithSync(Activity activity, Login login) {
		super(activity, login);
	}

	@Override
	public void doAction() {
		doOnlineLogin();
	}
}
