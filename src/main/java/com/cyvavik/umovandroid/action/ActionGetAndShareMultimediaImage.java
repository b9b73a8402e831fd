/*
 * Shares one image: the given file if it exists, otherwise a copy fetched by its server id. The
 * image becomes a content URI inside a chooser intent placed on the result; nothing is started
 * here.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MultimediaLinksService;

import java.io.File;

/**
 * Shares the image of a multimedia field with another app (the activity shares data with the
 * companion apps): the image file downloaded from the server, offered through the app's FileProvider.
 */
public class ActionGetAndShareMultimediaImage extends LinkedAction {

	private final File file;
	private final String multimediaIdOnServer;

	public ActionGetAndShareMultimediaImage(Activity activity, File file, String multimediaIdOnServer) {
		super(activity, true);
		this.file = file;
		this.multimediaIdOnServer = multimediaIdOnServer;
	}

	@Override
	public void doAction() {
		File image = file;
		// The server fetch runs only when the local file is missing and an id was given; with
		// neither, the not-found message follows.
		if ((image == null || !image.isFile()) && multimediaIdOnServer != null) {
			image = new MultimediaLinksService(activity).getFile(multimediaIdOnServer, true, null);
		}
		if (image == null || !image.isFile()) {
			getResult().setMessage(LanguageService.getValue(activity, "message.fileNotFound"));
			return;
		}
		// getUriForFile throws when the file lies outside the paths configured for that provider
		// authority.
		Uri uri = FileProvider.getUriForFile(activity, ActionOpenCamera.FILE_PROVIDER_AUTHORITY, image);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		// Without this flag the receiving app cannot read the content URI.
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		getResult().setIntent(Intent.createChooser(share, LanguageService.getValue(activity, "general.share")));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
