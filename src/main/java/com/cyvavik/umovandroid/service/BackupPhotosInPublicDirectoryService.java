package com.cyvavik.umovandroid.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keeps a copy of the photos taken for image fields in the device's public pictures (the
 * "Pictures/uMov" album), where the gallery shows them: the answer itself stays in the app's
 * files and goes to the server.
 */
public class BackupPhotosInPublicDirectoryService {

	private static final String TAG = "uMov";
	private static final String ALBUM = "uMov";

	private final Context context;

	public BackupPhotosInPublicDirectoryService(Context context) {
		this.context = context;
	}

	/**
	 * Copies the picture into the public album; the gallery's uri of the copy, or null when the
	 * picture is missing or cannot be copied.
	 */
	public Uri doBackupPictureAndShowOnGallery(String pictureFileNameWithPath) {
		if (pictureFileNameWithPath == null || !new File(pictureFileNameWithPath).isFile()) {
			return null;
		}
		File picture = new File(pictureFileNameWithPath);
		ContentResolver contentResolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, picture.getName());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + ALBUM);
		}

		Uri copy = null;
		try {
			copy = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (copy == null) {
				return null;
			}
			try (InputStream input = new FileInputStream(picture); OutputStream output = contentResolver.openOutputStream(copy)) {
				if (output == null) {
					contentResolver.delete(copy, null, null);
					return null;
				}
				byte[] buffer = new byte[8192];
				int read;
				while ((read = input.read(buffer)) > 0) {
					output.write(buffer, 0, read);
				}
			}
			return copy;
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "Photo backup failed", e);
			if (copy != null) {
				contentResolver.delete(copy, null, null);
			}
			return null;
		}
	}
}
