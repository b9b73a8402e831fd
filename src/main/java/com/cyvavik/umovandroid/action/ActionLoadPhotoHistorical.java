/*
 * Reads the incomplete photo records of the current task and activity task and drops those
 * belonging to image fields. It sorts the rest by photo number, stores them in
 * PhotoHistoricalService, then opens the photo list of the Material Design or classic interface.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalList;
import com.cyvavik.umovandroid.view.ActivityPhotoHistoricalListNew;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the photos the activity in execution has taken so far (by slot number) and shows them on
 * the photos list of the interface in use.
 */
public class ActionLoadPhotoHistorical extends ActionBehavior {

	private final boolean mustFinishActivity;

	public ActionLoadPhotoHistorical(Activity activity, boolean showProcessingDialog, boolean mustFinishActivity) {
		super(activity, showProcessingDialog);
		this.mustFinishActivity = mustFinishActivity;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		PhotoHistoricalService photoHistoricalService = new PhotoHistoricalService(activity);

		List<PhotoHistorical> records = photoHistoricalService.retrieveIncompletedByTaskAndActivityTask(
				taskExecutionManager.getCurrentTask().getId(), taskExecutionManager.getCurrentActivityTask().getId()).getQueryResult();

		List<PhotoHistorical> photos = new ArrayList<PhotoHistorical>();
		// A null query result leaves the list empty; it is still stored and the list screen still
		// opens.
		if (records != null) {
			for (PhotoHistorical photoHistorical : records) {
				// Images of image fields share the table but are not photos of the photo step.
				if (!photoHistorical.isImageByFieldImage()) {
					photos.add(photoHistorical);
				}
			}
		}
		Collections.sort(photos, new Comparator<PhotoHistorical>() {
			@Override
			public int compare(PhotoHistorical photo1, PhotoHistorical photo2) {
				// Ascending order: photo numbers 3, 1, 2 come out as 1, 2, 3.
				return photo1.getPhotoNumber() - photo2.getPhotoNumber();
			}
		});
		// The list is stored before the screen is started, so it is already set when that screen
		// loads.
		photoHistoricalService.setPhotosHistoricals(photos);

		boolean materialDesign = new FeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface();
		activity.startActivity(new Intent(activity, materialDesign ? ActivityPhotoHistoricalListNew.class : ActivityPhotoHistoricalList.class));

		// Whether the calling screen closes is decided by the caller's flag, after the new screen
		// has been requested.
		setActivityMustBeFinishedAfterAction(mustFinishActivity);
	}
}
