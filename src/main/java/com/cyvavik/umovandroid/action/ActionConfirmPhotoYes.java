package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyvavik.umovandroid.error.ImageTooLargeException;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.ImageUtils;
import com.cyvavik.umovandroid.util.UMovUtils;

/**
 * Keeps the photo just taken (or drawn) as the photo of the current slot of the photo step: it is
 * stored (JPEG, at the image size the agent picked) as a photo historical of the activity in
 * execution, which goes to the server on the next sync. The step then goes on at the next free
 * slot, or shows the photos list when every slot holds one.
 * The photo is either given (bytes read from the camera's file) or the execution's current photo.
 */
public class ActionConfirmPhotoYes extends LinkedAction {

	private final byte[] photo;

	public ActionConfirmPhotoYes(Activity activity, boolean showProcessingDialog) {
		this(activity, showProcessingDialog, null);
	}

	public ActionConfirmPhotoYes(Activity activity, boolean showProcessingDialog, byte[] photo) {
		super(activity, showProcessingDialog);
		this.photo = photo;
	}

	/** Older callers' name of execute(). */
	public void executeSafety() {
		execute();
	}

	/** Older callers' name of executeOnCurrentThread(). */
	public void executeProxy() {
		executeOnCurrentThread();
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		SystemParameters systemParameters = new SystemParametersService(activity).getSystemParameters();

		byte[] photoBytes;
		if (photo != null) {
			photoBytes = ImageUtils.resizeJpeg(photo, systemParameters.getImageSize());
		} else {
			Bitmap currentPhoto = taskExecutionManager.getCurrentPhoto();
			if (currentPhoto == null) {
				getResult().setMessage(LanguageService.getValue(activity, "picture.saveError"));
				return;
			}
			try {
				photoBytes = UMovUtils.getJpegImageBytes(activity, currentPhoto, false);
			} catch (ImageTooLargeException e) {
				getResult().setMessage(LanguageService.getValue(activity, "message.errorImageTooLarge", systemParameters.getPhotoMaxSize()));
				return;
			}
		}

		PhotoManager photoManager = PhotoManager.getInstance(activity);
		int photoNumber = photoManager.getPhotoNumber();

		PhotoHistorical photoHistorical = new PhotoHistorical();
		photoHistorical.setTaskId(taskExecutionManager.getCurrentTask().getId());
		photoHistorical.setActivityId(taskExecutionManager.getCurrentActivityTask().getId());
		photoHistorical.setActivityHistoricalId(taskExecutionManager.getCurrentActivityHistorical().getId());
		photoHistorical.setPhoto(photoBytes);
		photoHistorical.setPhotoNumber(photoNumber);
		photoHistorical.setIdentifier(String.valueOf(photoNumber));
		photoHistorical.setCompleted(false);
		photoHistorical.setCanSend(false);
		photoHistorical.setImageByFieldImage(false);

		// The service's create also counts the photo (PhotoManager's counter).
		if (!new PhotoHistoricalService(activity).create(photoHistorical).isOk()) {
			getResult().setMessage(LanguageService.getValue(activity, "picture.saveError"));
			return;
		}
		photoManager.addPhotoNumber(photoNumber, photoHistorical.getId());
		taskExecutionManager.setCurrentPhoto(null);

		int nextPhotoNumber = photoManager.getNextFreePhotoNumber(photoNumber, taskExecutionManager.getCurrentActivityTask().getPhotosMaxCount());
		if (nextPhotoNumber > 0) {
			photoManager.setPhotoNumber(nextPhotoNumber);
		}
		new ActionManagePhotoTips(activity, false, false).executeProxy();
	}
}
