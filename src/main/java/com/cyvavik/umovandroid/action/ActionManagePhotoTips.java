package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalList;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalListNew;
import com.cyvavik.umovandroid.view.ActivityPrePhoto;
import com.cyvavik.umovandroid.view.ActivityPrePhotoNew;

/**
 * Shows the photo step at the current photo slot: the slot must be free (otherwise the next free
 * one, or the previous free one, is taken; with every slot taken the photos list is shown), its
 * tip becomes the current photo tip, and the pre-photo screen of the interface in use opens on top
 * of the one it replaces. With mustLoadPhotos the photos the activity already has are loaded first
 * (the start of the photo step).
 */
public class ActionManagePhotoTips extends ActionBehavior {

	/** The photo tips of an activity task, one per photo slot, are separated by this. */
	public static final String PHOTO_TIPS_SEPARATOR = ";";

	private final boolean mustLoadPhotos;

	public ActionManagePhotoTips(Activity activity, boolean showProcessingDialog, boolean mustLoadPhotos) {
		super(activity, showProcessingDialog);
		this.mustLoadPhotos = mustLoadPhotos;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
		PhotoManager photoManager = PhotoManager.getInstance(activity);
		int photosMaxCount = activityTask.getPhotosMaxCount();

		if (mustLoadPhotos) {
			photoManager.loadPhotos(taskExecutionManager.getCurrentTask().getId(), activityTask.getId(), photosMaxCount);
		}

		if (photoManager.getPhotosNumbers().containsKey(photoManager.getPhotoNumber())) {
			int freePhotoNumber = photoManager.getNextFreePhotoNumber(photoManager.getPhotoNumber(), photosMaxCount);
			if (freePhotoNumber < 0) {
				freePhotoNumber = photoManager.getPreviousFreePhotoNumber(photoManager.getPhotoNumber());
			}
			if (freePhotoNumber < 0) {
				// Every slot holds a photo: nothing to capture, the agent reviews them.
				new ActionLoadPhotoHistorical(activity, false, true).executeProxy();
				return;
			}
			photoManager.setPhotoNumber(freePhotoNumber);
		}

		taskExecutionManager.setCurrentPhotoTip(getPhotoTip(activityTask.getPhotosTips(), photoManager.getPhotoNumber()));

		Class<?> prePhotoScreen = new FeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface() ? ActivityPrePhotoNew.class : ActivityPrePhoto.class;
		Intent intent = new Intent(activity, prePhotoScreen);
		// A pre-photo screen already in the stack (the one this slot replaces) is closed with
		// everything above it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);

		setActivityMustBeFinishedAfterAction(activity instanceof ActivityPhotoHistoricalList || activity instanceof ActivityPhotoHistoricalListNew);
	}

	/**
	 * The tip of a slot (1-based) from the activity task's tips; "" when it has none for the slot.
	 */
	static String getPhotoTip(String photosTips, int photoNumber) {
		if (TextUtils.isEmpty(photosTips) || photoNumber < 1) {
			return "";
		}
		String[] tips = photosTips.split(PHOTO_TIPS_SEPARATOR, -1);
		return photoNumber <= tips.length ? tips[photoNumber - 1].trim() : "";
	}
}
