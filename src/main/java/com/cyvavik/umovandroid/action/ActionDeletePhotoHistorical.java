package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;

import java.util.List;

/**
 * The delete button of a row of the photos list: after the agent confirms, the photo is deleted
 * and its slot is free again. The list is shown again; without photos left the photo step goes
 * back to capturing.
 */
public class ActionDeletePhotoHistorical extends ActionBehavior {

	private final PhotoHistorical photoHistorical;

	public ActionDeletePhotoHistorical(Activity activity, boolean showProcessingDialog, PhotoHistorical photoHistorical) {
		super(activity, showProcessingDialog);
		this.photoHistorical = photoHistorical;
	}

	@Override
	public void run() {
		showConfirmMessage(LanguageService.getValue(activity, "picture.deleteConfirmation"));
	}

	@Override
	public void onConfirmMessageYes() {
		PhotoHistoricalService photoHistoricalService = new PhotoHistoricalService(activity);
		// The service's delete also lowers the photo counter.
		if (!photoHistoricalService.delete(photoHistorical).isOk()) {
			showMessage(LanguageService.getValue(activity, "picture.saveError"));
			return;
		}

		PhotoManager photoManager = PhotoManager.getInstance(activity);
		photoManager.removePhotoNumber(photoHistorical.getPhotoNumber());

		List<PhotoHistorical> photos = photoHistoricalService.getPhotosHistoricals();
		if (photos != null) {
			photos.remove(photoHistorical);
		}

		if (photos == null || photos.isEmpty()) {
			photoManager.setPhotoNumber(photoHistorical.getPhotoNumber());
			new ActionManagePhotoTips(activity, false, false).executeProxy();
			setActivityMustBeFinishedAfterAction(true);
		} else {
			// The list screens read the photos again when they start.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.recreate();
				}
			});
		}
	}
}
