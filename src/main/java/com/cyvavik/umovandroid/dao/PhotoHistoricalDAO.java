/*
 * Stores PhotoHistorical records, photo bytes included, in the PHOTOHISTORICAL table through the
 * generic DAO base. setContentValuesToCreateOrUpdate maps the fields to columns and readFromCursor
 * maps them back. The query methods follow a sending flow: completeHistoricals marks every
 * incomplete row as completed with a sync counter, setCompletedHistoricalsAsCanSend then flags the
 * completed rows, and retrievePictureToSend and getPicturesToSendCount read only flagged rows. A
 * row therefore must be completed before it can be flagged for sending.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.PhotoHistorical;

public class PhotoHistoricalDAO extends DAO<PhotoHistorical>{

	public PhotoHistoricalDAO(Context context) {
		super("PHOTOHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(PhotoHistorical photoHistorical, ContentValues values) {
		// An id of 0 counts as not yet assigned, so no id column is written for it.
		if(photoHistorical.getId() != 0){
			values.put("id", photoHistorical.getId());
		}
		
		values.put("taskId", photoHistorical.getTaskId());
		values.put("activityId", photoHistorical.getActivityId());
		values.put("photo", photoHistorical.getPhoto());
		values.put("syncCounter", photoHistorical.getSyncCounter());
		// SQLite stores these booleans as 0 or 1, which is why readFromCursor compares these
		// columns with 1.
		values.put("completed", photoHistorical.isCompleted());
		values.put("photoIdentifier", photoHistorical.getIdentifier());
		values.put("photoNumber", photoHistorical.getPhotoNumber());
		values.put("canSend", photoHistorical.getCanSend());
		values.put("activityHistoricalId", photoHistorical.getActivityHistoricalId());
		values.put("imageByFieldImage", photoHistorical.isImageByFieldImage());
	}

	/**
	 * Rewrites taskId on every row holding oldTaskId, complete or not; with 7 and 1042, all photos
	 * of task 7 move to task 1042.
	 */
	public DataResult<PhotoHistorical> replaceTaskIdWithCentralId(int oldTaskId, int newTaskId) {
		Criteria criteria = new Criteria("taskId", oldTaskId);
	
		ContentValues values = new ContentValues();
		values.put("taskId", newTaskId);
		
		return update(values, criteria);
	}

	public DataResult<PhotoHistorical> retrievePhotoHistoricalsByCompletedField(boolean completed) {
		Criteria criteria = new Criteria("completed", completed);
		
		return retrieve(criteria);
	}
	
	/**
	 * Leaves out rows whose imageByFieldImage is true, while the matching delete below does not
	 * filter on that column and removes both kinds.
	 */
	public DataResult<PhotoHistorical> retrieveIncompletedByTaskIdAndActivityTask(int taskId, int activityId) {
		Criteria criteria = new Criteria("completed", false);
		criteria.and(new Criteria("taskId", taskId));
		criteria.and(new Criteria("activityId", activityId));
		criteria.and(new Criteria("imageByFieldImage", false));
		
		return retrieve(criteria);
	}
	
	public DataResult<PhotoHistorical> deleteIncompletedByTaskIdAndActivityTaskId(int taskId, int activityId) {
		Criteria criteria = new Criteria("completed", false);
		criteria.and(new Criteria("taskId", taskId));
		criteria.and(new Criteria("activityId", activityId));
		
		return delete(criteria);
	}
	
	public DataResult<PhotoHistorical> deleteIncompletedByTaskId(int taskId) {
		Criteria criteria = new Criteria("completed", false);
		criteria.and(new Criteria("taskId", taskId));
		
		return delete(criteria);
	}
	
	public DataResult<PhotoHistorical> deleteIncompletedByActivityHistoricalId(int activityHistoricalId){
		// Matches incomplete rows with this activityHistoricalId only.
		Criteria criteria = new Criteria("completed", false);
		criteria.and(new Criteria("activityHistoricalId", activityHistoricalId));
		return delete(criteria);
	}

	/**
	 * Applies to all incomplete rows of every task at once and gives each the same syncCounter.
	 */
	public DataResult<PhotoHistorical> completeHistoricals(int syncCounter) {
		Criteria criteria = new Criteria("completed", false);
		
		ContentValues values = new ContentValues();
		values.put("completed", true);
		values.put("syncCounter", syncCounter);
		
		return update(values, criteria);
	}

	public boolean hasRecordsHistoricalsCompleted() {
		Criteria criteria = new Criteria("completed", true);
		
		return getRecordsCount(criteria) > 0;
	}

	public DataResult<PhotoHistorical> setCompletedHistoricalsAsCanSend() {
		Criteria criteria = new Criteria("completed", true);
		
		ContentValues values = new ContentValues();
		values.put("canSend", true);
		
		return update(values, criteria);
	}

	public DataResult<PhotoHistorical> retrievePictureToSend() {
		Criteria criteria = new Criteria("canSend", true);
		
		return retrieve(criteria, 1);
	}

	public int getPicturesToSendCount() {
		Criteria criteria = new Criteria("canSend", true);
		
		return getRecordsCount(criteria);
	}	
	
	public int getCompletedHistoricalsCount() {
		Criteria criteria = new Criteria("completed", true);
		
		return getRecordsCount(criteria);
	}
	
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "photoNumber" };
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(PhotoHistorical photoHistorical) {
		// A record is matched to its stored row by the id column alone.
		return new Criteria("id", photoHistorical.getId());
	}

	@Override
	protected PhotoHistorical readFromCursor(Cursor cursor) {
		PhotoHistorical photoHistorical =  new PhotoHistorical();
		
		photoHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		
		photoHistorical.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));
		photoHistorical.setActivityId(cursor.getInt(cursor.getColumnIndex("activityId")));
		photoHistorical.setPhoto(cursor.getBlob(cursor.getColumnIndex("photo")));
		photoHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		photoHistorical.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);
		// The identifier property is kept in the photoIdentifier column, as written in
		// setContentValuesToCreateOrUpdate.
		photoHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("photoIdentifier")));
		photoHistorical.setPhotoNumber(cursor.getInt(cursor.getColumnIndex("photoNumber")));
		
		// Any stored value other than 1 reads back as false.
		photoHistorical.setCanSend(cursor.getInt(cursor.getColumnIndex("canSend")) == 1);
		photoHistorical.setActivityHistoricalId(cursor.getInt(cursor.getColumnIndex("activityHistoricalId")));
		photoHistorical.setImageByFieldImage(cursor.getInt(cursor.getColumnIndex("imageByFieldImage")) == 1);
		
		return photoHistorical;
	}

}
