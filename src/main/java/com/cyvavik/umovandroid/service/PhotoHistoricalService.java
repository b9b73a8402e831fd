/*
 * Service over PhotoHistoricalDAO for photo historical records. Most methods hand straight off to
 * the DAO. create and delete also adjust PhotoManager's photo counter before calling the base
 * Service. changeTaskIds rewrites task ids and merges the per-change results.
 * updateActivityHistoricalIds links incomplete photos to activity historicals through
 * ActivityHistoricalService. A static list of records is shared by every instance until it is
 * released.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.PhotoHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.PhotoHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.List;

public class PhotoHistoricalService extends Service<PhotoHistorical> {

	/**
	 * The DAO passed to super, cast back so its photo-specific queries can be called.
	 */
	private PhotoHistoricalDAO dao;
	private Context context;

	/**
	 * Static, so one list is shared by all instances; setting it from any instance replaces it for
	 * all, and releasePhotosHistoricals sets it back to null.
	 */
	private static List<PhotoHistorical> photosHistoricals;

	public PhotoHistoricalService(Context context){
		super(new PhotoHistoricalDAO(context));

		dao = (PhotoHistoricalDAO)getDAO();

		this.context = context;
	}

	/**
	 * Starts from a success result with an empty message and no data, then folds each DAO result
	 * into it using the two-argument DataResult constructor, in list order. An empty list returns
	 * that starting result unchanged, and a null list throws NullPointerException.
	 */
	public DataResult<PhotoHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<PhotoHistorical> dataResultFinal = new DataResult<PhotoHistorical>(true, "", null);

		for (TaskIdChange taskIdChange : taskIdsChange) {
			DataResult<PhotoHistorical> dataResult = dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId());

			dataResultFinal = new DataResult<PhotoHistorical>(dataResultFinal, dataResult);
		}

		return dataResultFinal;
	}

	/**
	 * Links each incomplete photo historical to the first incomplete activity
	 * historical of the same task and activity.
	 */
	public void updateActivityHistoricalIds() {
		// Runs one activity historical query per incomplete photo, so the cost grows with the
		// number of records.
		ActivityHistoricalService activityHistoricalService = 
				new ActivityHistoricalService(getContext());

		List<PhotoHistorical> records = this.dao.retrievePhotoHistoricalsByCompletedField(false).getQueryResult();

		for (PhotoHistorical photoHistorical : records) {
			List<ActivityHistorical> activityHistoricals = 
					activityHistoricalService.retrieveIncompletedByTaskAndActivityTask(
							photoHistorical.getTaskId(), photoHistorical.getActivityId()).getQueryResult();

			// Photos with no match keep their current activityHistoricalId. With several matches
			// the first in query order wins: task 5 and activity 2 returning ids [17, 21] gives
			// 17.
			if (activityHistoricals.size() > 0) {
				photoHistorical.setActivityHistoricalId(activityHistoricals.get(0).getId());
				// Each matched photo is written with its own update call.
				this.update(photoHistorical);
			}
		}
	}

	public void setPhotosHistoricals(List<PhotoHistorical> photosHistoricals) {
		PhotoHistoricalService.photosHistoricals = photosHistoricals;
	}

	public List<PhotoHistorical> getPhotosHistoricals() {
		return photosHistoricals;
	}

	public void releasePhotosHistoricals() {
		photosHistoricals = null;
	}
	
	public DataResult<PhotoHistorical> setCompletedHistoricalsAsCanSend() {
		return dao.setCompletedHistoricalsAsCanSend();
	}
	
	public DataResult<PhotoHistorical> retrievePictureToSend() {
		return dao.retrievePictureToSend();
	}
	
	public int getPicturesToSendCount() {
		return dao.getPicturesToSendCount();
	}
	
	/**
	 * True when the DAO reports one or more pictures to send.
	 */
	public boolean hasPicturesToSend() {
		return getPicturesToSendCount() > 0;
	}
	
	public int getCompletedHistoricalsCount() {
		return dao.getCompletedHistoricalsCount();
	}
	
	/**
	 * The counter goes up for every create, whether or not the photo came from a field image, and
	 * before the record is written.
	 */
	@Override
	public DataResult<PhotoHistorical> create(PhotoHistorical model) {
		PhotoManager.getInstance(context).incrementPhotoCounter();

		return super.create(model);
	}
	
	@Override
	public DataResult<PhotoHistorical> delete(PhotoHistorical model) {
		
		/* The photo counter is only decremented for photos that do not come
		 * from a field image.
		 */
		if(!model.isImageByFieldImage()) {
			PhotoManager.getInstance(context).decrementPhotoCounter();
		}

		// The counter has already been adjusted by the time the base delete runs.
		return super.delete(model);
	}

	public DataResult<PhotoHistorical> retrievePhotoHistoricalsByCompletedField(boolean completed) {
		return dao.retrievePhotoHistoricalsByCompletedField(completed);
	}

	public DataResult<PhotoHistorical> retrieveIncompletedByTaskAndActivityTask(int taskId, int activityId) {
		return dao.retrieveIncompletedByTaskIdAndActivityTask(taskId, activityId);
	}

	public DataResult<PhotoHistorical> completeHistoricals(int syncCounter) {
		return dao.completeHistoricals(syncCounter);
	}
	
	public boolean hasRecordsHistoricalsCompleted() {
		return dao.hasRecordsHistoricalsCompleted();
	}
	
	/**
	 * Needs a non-null activityHistorical, since only its id is passed to
	 * deleteIncompletedByActivityHistoricalId.
	 */
	public DataResult<PhotoHistorical> deleteByActivityHistorical(ActivityHistorical activityHistorical) {
		return dao.deleteIncompletedByActivityHistoricalId(activityHistorical.getId());
	}

}
