/*
 * Opens an image file in a viewer app through MultimediaLinksService, always with the image/jpeg
 * type.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/** Shows an image answer in the device's image viewer. */
public class ActionShowImageOnAndroidImageViewer extends ActionBehavior {

	private final File image;

	public ActionShowImageOnAndroidImageViewer(Activity activity, File image) {
		super(activity, false);
		this.image = image;
	}

	@Override
	public void run() {
		// Posted with runOnUiThread so the viewer opens on the UI thread whichever thread calls
		// run().
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new MultimediaLinksService(activity).openMultimediaFile(image, image.getName(), "image/jpeg");
			}
		});
	}
}
