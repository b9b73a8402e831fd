package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Skips the current photo slot: the photo step goes on at the next slot that holds no photo.
 */
public class ActionNextPhoto extends ActionBehavior {

	public ActionNextPhoto(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	@Override
	public void run() {
		PhotoManager photoManager = PhotoManager.getInstance(activity);
		int photosMaxCount = TaskExecutionManager.getInstance().getCurrentActivityTask().getPhotosMaxCount();
		int nextPhotoNumber = photoManager.getNextFreePhotoNumber(photoManager.getPhotoNumber(), photosMaxCount);
		if (nextPhotoNumber > 0) {
			photoManager.setPhotoNumber(nextPhotoNumber);
		}
		new ActionManagePhotoTips(activity, false, false).executeProxy();
	}
}
