/*
 * Fetches an update from a link. Store links become a view intent that the system opens. Any other
 * link is queued in the system DownloadManager, saved as umov-update.apk in the app's external
 * Downloads folder, with a notification shown when it completes. As a LinkedAction it has nothing
 * to undo and no state to save.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Gets the app's new version: a store page (Play Store, market:) opens in its app; an APK is
 * downloaded by the system's download manager, whose notification installs it.
 */
public class ActionDownloadApk extends LinkedAction {

	private final String url;

	public ActionDownloadApk(Activity activity, String url) {
		super(activity, false);
		this.url = url;
	}

	@Override
	public void doAction() {
		Uri uri = Uri.parse(url);
		// This matches market: links and web links whose host is play.google.com, in any letter
		// case.
		if ("market".equals(uri.getScheme()) || "play.google.com".equalsIgnoreCase(uri.getHost())) {
			getResult().setIntent(new Intent(Intent.ACTION_VIEW, uri));
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(uri)
				.setTitle(LanguageService.getValue(activity, "updateVersion.downloadTitle"))
				.setMimeType("application/vnd.android.package-archive")
				.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
				.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "umov-update.apk");
		((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		// The message only says the download was queued; its end is shown by the notification.
		getResult().setMessage(LanguageService.getValue(activity, "updateVersion.downloadStarted"));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
