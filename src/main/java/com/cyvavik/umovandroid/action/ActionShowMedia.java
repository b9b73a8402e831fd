package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/**
 * Opens the media of a multimedia field (image, video, document...) with the app that views it:
 * the file downloaded from the server (fetched now when it is not on the device yet), or the
 * link itself when there is no file for it.
 */
public class ActionShowMedia extends LinkedAction {

	private final String multimediaIdOnServer;
	private final String url;
	private final String subType;

	public ActionShowMedia(Activity activity, String multimediaIdOnServer, String url, String subType) {
		super(activity, true);
		this.multimediaIdOnServer = multimediaIdOnServer;
		this.url = url;
		this.subType = subType;
	}

	@Override
	public void doAction() {
		final MultimediaLinksService multimediaLinksService = new MultimediaLinksService(activity);
		final File file = multimediaIdOnServer == null ? null : multimediaLinksService.getFile(multimediaIdOnServer, true, null);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (file != null && file.isFile()) {
					multimediaLinksService.openMultimediaFile(file, "", subType);
				} else if (url != null && url.length() > 0) {
					try {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						android.widget.Toast.makeText(activity, LanguageService.getValue(activity, "message.noAppToOpenFile"), android.widget.Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
