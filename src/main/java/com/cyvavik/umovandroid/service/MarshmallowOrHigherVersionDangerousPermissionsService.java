package com.cyvavik.umovandroid.service;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The permissions that Android 6 (Marshmallow) and later ask the user for at run time. A check
 * that finds one missing asks for it; the screen's onRequestPermissionsResult gets the answer with
 * the request code and, when granted, goes on with what needed it.
 */
public class MarshmallowOrHigherVersionDangerousPermissionsService {

	private final Activity activity;

	public MarshmallowOrHigherVersionDangerousPermissionsService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True when the camera can be used now; otherwise the user is asked for it (under
	 * requestCode) and false comes back.
	 */
	public boolean verifyCameraPermission(int requestCode) {
		return verifyPermission(Manifest.permission.CAMERA, requestCode);
	}

	private boolean verifyPermission(String permission, int requestCode) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
		return false;
	}
}
