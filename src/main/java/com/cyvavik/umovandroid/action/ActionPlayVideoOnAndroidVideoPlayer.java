/*
 * Opens a video file's path in an external player, using its file name and a fixed video/mp4 type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/** Plays a video answer in the device's video player. */
public class ActionPlayVideoOnAndroidVideoPlayer extends ActionBehavior {

	private final String path;

	public ActionPlayVideoOnAndroidVideoPlayer(Activity activity, String path) {
		super(activity, false);
		this.path = path;
	}

	@Override
	public void run() {
		// The file is opened on the UI thread, and the type is video/mp4 whatever the file's
		// extension.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new MultimediaLinksService(activity).openMultimediaFile(new File(path), new File(path).getName(), "video/mp4");
			}
		});
	}
}
