package com.cyvavik.umovandroid.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.service.LanguageService;

import java.io.File;

/**
 * Opens the device's camera app to take a photo, which it writes to the app's camera file
 * (getCameraOutputFile, shared with the camera app through the FileProvider). The screen that
 * opened it reads the file in onActivityResult: the photo step's pre-photo screens (request code
 * REQUEST_CODE_PHOTO_STEP) or, for an image field, the fields screen (the field id as request
 * code).
 */
public class ActionOpenCamera extends LinkedAction {

	public static final String FILE_PROVIDER_AUTHORITY = "com.cyvavik.umovandroid.provider";
	public static final int REQUEST_CODE_PHOTO_STEP = 9001;
	public static final int REQUEST_CODE_CAMERA_PERMISSION = 9002;

	private static final String CAMERA_DIRECTORY = "camera";
	private static final String CAMERA_FILE_NAME = "camera_photo.jpg";

	private final int requestCode;

	/** Photo step, newer screens. */
	public ActionOpenCamera(Activity activity) {
		this(activity, true);
	}

	/** Photo step, classic screens. */
	public ActionOpenCamera(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.requestCode = REQUEST_CODE_PHOTO_STEP;
	}

	/** Image field: the result comes back with the field id as request code. */
	public ActionOpenCamera(Activity activity, long fieldId) {
		super(activity, false);
		this.requestCode = (int) fieldId;
	}

	/**
	 * The file the camera app writes the photo to (one at a time: each capture replaces it).
	 */
	public static File getCameraOutputFile(Context context) {
		File directory = new File(context.getFilesDir(), CAMERA_DIRECTORY);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return new File(directory, CAMERA_FILE_NAME);
	}

	/** Older callers' name of execute(). */
	public void executeSafety() {
		execute();
	}

	/** Older callers' name of executeOnCurrentThread(). */
	public void executeProxy() {
		executeOnCurrentThread();
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		// The app declares the camera permission, so the camera app may only be started once it is
		// granted; the agent taps again after allowing it.
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA_PERMISSION);
			return;
		}

		File outputFile = getCameraOutputFile(activity);
		if (outputFile.exists()) {
			// A cancelled capture must not leave the previous photo to be read as the new one.
			outputFile.delete();
		}
		Uri outputUri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, outputFile);

		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			getResult().setMessage(LanguageService.getValue(activity, "picture.cameraNotFound"));
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.startActivityForResult(intent, requestCode);
			}
		});
	}
}
