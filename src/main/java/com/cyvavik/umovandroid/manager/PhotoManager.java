package com.cyvavik.umovandroid.manager;

import android.content.Context;

import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;

import java.util.Hashtable;
import java.util.List;

/**
 * State of the photo step of the activity in execution: how many photos it has (the counter that
 * PhotoHistoricalService moves on each create and delete), which photo slot (1 to the activity
 * task's maximum) the agent is on, and which slots already hold a photo (slot number to photo
 * historical id).
 */
public class PhotoManager {

	private static PhotoManager instance;

	private final Context context;

	private int photoCounter;
	private int photoNumber = 1;
	private final Hashtable<Integer, Integer> photosNumbers = new Hashtable<Integer, Integer>();

	private PhotoManager(Context context) {
		this.context = context;
	}

	public static synchronized PhotoManager getInstance(Context context) {
		if (instance == null) {
			instance = new PhotoManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * Loads the photos the activity already has (the incomplete photo historicals of the task and
	 * activity) and goes to the first free slot. Called when the photo step starts.
	 */
	public void loadPhotos(int taskId, int activityId, int photosMaxCount) {
		photosNumbers.clear();
		photoCounter = 0;
		List<PhotoHistorical> photoHistoricals = new PhotoHistoricalService(context)
				.retrieveIncompletedByTaskAndActivityTask(taskId, activityId).getQueryResult();
		if (photoHistoricals != null) {
			for (PhotoHistorical photoHistorical : photoHistoricals) {
				// Images of image fields share the table but are not photos of this step.
				if (!photoHistorical.isImageByFieldImage()) {
					photosNumbers.put(photoHistorical.getPhotoNumber(), photoHistorical.getId());
					photoCounter++;
				}
			}
		}
		photoNumber = 1;
		int firstFree = getNextFreePhotoNumber(0, photosMaxCount);
		if (firstFree > 0) {
			photoNumber = firstFree;
		}
	}

	public void clear() {
		photosNumbers.clear();
		photoCounter = 0;
		photoNumber = 1;
	}

	public int getPhotoCounter() {
		return photoCounter;
	}

	public void incrementPhotoCounter() {
		photoCounter++;
	}

	public void decrementPhotoCounter() {
		if (photoCounter > 0) {
			photoCounter--;
		}
	}

	public boolean hasPhotos() {
		return photoCounter > 0;
	}

	public int getPhotoNumber() {
		return photoNumber;
	}

	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}

	public boolean isFirstPhoto() {
		return photoNumber <= 1;
	}

	public Hashtable<Integer, Integer> getPhotosNumbers() {
		return photosNumbers;
	}

	/**
	 * Marks a slot as holding the given photo historical.
	 */
	public void addPhotoNumber(int photoNumber, int photoHistoricalId) {
		photosNumbers.put(photoNumber, photoHistoricalId);
	}

	public void removePhotoNumber(int photoNumber) {
		photosNumbers.remove(photoNumber);
	}

	/**
	 * The first slot after the given one (up to max) that holds no photo, or -1 when all are taken.
	 */
	public int getNextFreePhotoNumber(int from, int max) {
		for (int i = from + 1; i <= max; i++) {
			if (!photosNumbers.containsKey(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The last slot before the given one (down to 1) that holds no photo, or -1 when all are taken.
	 */
	public int getPreviousFreePhotoNumber(int from) {
		for (int i = from - 1; i >= 1; i--) {
			if (!photosNumbers.containsKey(i)) {
				return i;
			}
		}
		return -1;
	}
}
