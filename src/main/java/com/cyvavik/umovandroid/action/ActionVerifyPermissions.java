/*
 * Checks four runtime permissions and takes one of three outcomes. With all of them granted, a
 * login intent carrying the workspace and user extras goes into the result and the screen closes.
 * Missing ones are requested through the system dialog when requestMissing is set; otherwise their
 * names go into a message. The answer to the request comes back to the activity's permission
 * callback under REQUEST_CODE.
 */
package com.cyvavik.umovandroid.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the permissions the app needs (location, camera, microphone). Missing ones are asked for
 * (when requestMissing) or named; with all of them the login screen opens for the user.
 */
public class ActionVerifyPermissions extends LinkedAction {

	/**
	 * Sent with the request so the activity can tell this request's answer from other requests.
	 */
	public static final int REQUEST_CODE = 7302;
	private static final String[] PERMISSIONS = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO };

	private final boolean requestMissing;
	private final String workspace;
	private final String user;

	public ActionVerifyPermissions(Activity activity, boolean requestMissing, String workspace, String user) {
		super(activity, false);
		this.requestMissing = requestMissing;
		this.workspace = workspace;
		this.user = user;
	}

	@Override
	public void doAction() {
		List<String> missing = new ArrayList<String>();
		for (String permission : PERMISSIONS) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
				missing.add(permission);
		}
		if (missing.isEmpty()) {
			Intent intent = new Intent(activity, ActivityLogin.class);
			intent.putExtra("workspace", workspace);
			intent.putExtra("user", user);
			getResult().setIntent(intent);
			getResult().setFinishActivity(true);
		} else if (requestMissing) {
			final String[] permissions = missing.toArray(new String[0]);
			// The request is posted to the UI thread because doAction() runs on a background
			// thread when started through execute().
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
				}
			});
		} else {
			// missing.toString() lists the names in the form "[a, b]" and is handed to the message
			// text.
			getResult().setMessage(LanguageService.getValue(activity, "message.permissionsMissing", missing.toString()));
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
