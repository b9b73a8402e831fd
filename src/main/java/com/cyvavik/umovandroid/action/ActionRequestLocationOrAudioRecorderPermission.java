/*
 * Handles the disclosure's allow button according to its mode. Background-sync mode starts the
 * automatic sync with the configured period, and audio mode asks for the record-audio permission.
 * Any other mode asks for fine and coarse location together.
 */
package com.cyvavik.umovandroid.action;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.view.ActivityLocationAudioRecorderOrBackgroundSyncDisclosure;

/**
 * The disclosure's "allow": asks Android for the location or the audio recording permission of the
 * mode (the background sync mode starts the automatic sync instead), then closes the disclosure.
 */
public class ActionRequestLocationOrAudioRecorderPermission extends LinkedAction {

	/**
	 * Both permission requests use this code, so the screen's permission result arrives with 7301
	 * for audio and location alike.
	 */
	public static final int REQUEST_CODE = 7301;

	private final int mode;

	public ActionRequestLocationOrAudioRecorderPermission(Activity activity, int mode) {
		super(activity, false);
		this.mode = mode;
	}

	@Override
	public void doAction() {
		if (mode == ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.BACKGROUND_SYNC_DATA_ONLY_DISCLOSURE_MODE) {
			AutomaticSync.getInstance().start(new SystemParametersService(activity).getSystemParameters().getAutomaticSyncPeriod());
		} else if (mode == ActivityLocationAudioRecorderOrBackgroundSyncDisclosure.AUDIO_RECORDER_ON_START_ACTIVITY_TASK_MODE) {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.RECORD_AUDIO }, REQUEST_CODE);
		} else {
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, REQUEST_CODE);
		}
		// Every branch sets this, so the disclosure closes whether a permission dialog was
		// requested or the sync was started.
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
