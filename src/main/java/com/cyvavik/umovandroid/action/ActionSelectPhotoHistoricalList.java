/*
 * Takes a stored photo record, decodes its bytes into a bitmap, and shows it in a dialog built on
 * the UI thread. Back only closes the dialog. Delete passes the same record to
 * ActionDeletePhotoHistorical.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * A row of the photos list: shows the photo, with Back and Delete.
 */
public class ActionSelectPhotoHistoricalList extends ActionBehavior {

	/**
	 * The record both shown and, on Delete, deleted.
	 */
	private final PhotoHistorical photoHistorical;

	public ActionSelectPhotoHistoricalList(Activity activity, boolean showProcessingDialog, PhotoHistorical photoHistorical) {
		super(activity, showProcessingDialog);
		this.photoHistorical = photoHistorical;
	}

	@Override
	public void run() {
		// A record with no bytes gives a null image, and the dialog still opens with an empty
		// view.
		byte[] photo = photoHistorical.getPhoto();
		// Decoded off the UI thread; null when the stored bytes are not an image.
		final Bitmap image = photo != null ? BitmapFactory.decodeByteArray(photo, 0, photo.length) : null;

		// Views and dialogs are created on the UI thread, so building them is posted there.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView imageView = new ImageView(activity);
				// Lets the view resize to the bitmap's proportions instead of leaving empty
				// margins.
				imageView.setAdjustViewBounds(true);
				imageView.setImageBitmap(image);
				new AlertDialog.Builder(activity)
						.setTitle(LanguageService.getValue(activity, "general.pictures") + " - " + photoHistorical.getPhotoNumber())
						.setView(imageView)
						.setPositiveButton(LanguageService.getValue(activity, "general.back"), null)
						.setNegativeButton(LanguageService.getValue(activity, "general.delete"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Deletion runs as an action of its own, with its processing
								// dialog.
								new ActionDeletePhotoHistorical(activity, true, photoHistorical).executeSafety();
							}
						})
						.show();
			}
		});
	}
}
