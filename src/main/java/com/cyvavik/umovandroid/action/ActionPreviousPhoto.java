package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;

/**
 * Back on the pre-photo screen: the photo step goes back to the previous slot that holds no photo.
 */
public class ActionPreviousPhoto extends ActionBehavior {

	public ActionPreviousPhoto(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	@Override
	public void run() {
		PhotoManager photoManager = PhotoManager.getInstance(activity);
		int previousPhotoNumber = photoManager.getPreviousFreePhotoNumber(photoManager.getPhotoNumber());
		if (previousPhotoNumber > 0) {
			photoManager.setPhotoNumber(previousPhotoNumber);
		}
		new ActionManagePhotoTips(activity, false, false).executeProxy();
	}
}
