package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.cyvavik.umovandroid.action.ActionOpenNewDraw;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.model.ReadBytesResult;
import com.cyvavik.umovandroid.model.WriteFileResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The images of the image fields: the photo the camera returned or the drawing made, set as the
 * field's answer; the drawing opened over the image to edit it; the copy an outside camera app left
 * in the gallery removed.
 */
public class ImageService {

	private static final String SECTION_FIELD_IMAGES_FOLDER = "sectionFieldImages";

	private final Context context;

	public ImageService(Context context) {
		this.context = context;
	}

	/** Writes the JPEG bytes to a new file of the field's images. */
	public WriteFileResult saveSectionFieldImage(byte[] jpegImage, int sectionFieldId) {
		File folder = new File(context.getFilesDir(), SECTION_FIELD_IMAGES_FOLDER);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return new WriteFileResult(false, "Could not create " + folder, null);
		}
		File file = new File(folder, "field_" + sectionFieldId + "_" + System.currentTimeMillis() + ".jpg");
		try (FileOutputStream output = new FileOutputStream(file)) {
			output.write(jpegImage);
			return new WriteFileResult(true, "", file.getAbsolutePath());
		} catch (IOException e) {
			return new WriteFileResult(false, e.getMessage(), null);
		}
	}

	/** Opens the drawing screen for the image field, to draw on (edit) its image. */
	public void showPhotoEditor(Activity activity, TTComponent component) {
		new ActionOpenNewDraw(activity, component, false, null).executeProxy();
	}

	/**
	 * Sets the image as the field's answer: the drawing just made when there is one, else the photo
	 * the camera returned (read from uri or the intent, see MediaHistoricalService.onPhotoTaken).
	 */
	public ReadBytesResult setImageAsFieldAnswer(Activity activity, TTComponent component, Intent data, byte[] tempImageDrawnOnImageField,
			ContentResolver contentResolver, Uri uri) {
		ReadBytesResult result = tempImageDrawnOnImageField != null
				? new ReadBytesResult(true, "", tempImageDrawnOnImageField)
				: new MediaHistoricalService(activity).onPhotoTaken(data, uri, false, contentResolver);
		if (result.isSuccess()) {
			try {
				component.setAnswer(result.getData());
			} catch (FieldManipulationException e) {
				return new ReadBytesResult(false, e.getMessage(), null);
			}
		}
		return result;
	}

	/**
	 * An outside camera app also keeps its photo in the gallery: the images the gallery got after
	 * lastMediaIdFromMediaGallery (the newest image id before the camera opened) are deleted.
	 */
	public int deletePhotoTakenFromMediaGallery(int lastMediaIdFromMediaGallery, ContentResolver contentResolver, boolean imageFromExternalCamera) {
		if (!imageFromExternalCamera || lastMediaIdFromMediaGallery <= 0) {
			return 0;
		}
		try {
			return contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + " > ?",
					new String[] { String.valueOf(lastMediaIdFromMediaGallery) });
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** The id of the newest image of the gallery (0 when none): taken before an outside camera opens. */
	public int getLastMediaIdFromMediaGallery(ContentResolver contentResolver) {
		try (android.database.Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, null, null, MediaStore.Images.Media._ID + " DESC")) {
			return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
