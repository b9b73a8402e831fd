/*
 * Records, for each media file, the task, activity, section, item and field it answers, plus a
 * state and a sync counter. The methods below move rows between three states using bulk updates on
 * the state column: incomplete rows are linked to an activity historical, then either marked
 * completed and later ready to be sent, or marked ready to be sent directly for one activity
 * historical. retrieveMediaToSend then picks one ready row at a time. Each bulk update changes
 * every row that meets its criteria, so how far each state reaches depends on the order in which
 * callers run them.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;

import java.util.List;

/**
 * Media answers (files) and their sending state.
 */
public class MediaHistoricalDAO extends DAO<MediaHistorical> {

	public MediaHistoricalDAO(Context context) {
		super("MEDIAHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(MediaHistorical mediaHistorical, ContentValues values) {
		if (mediaHistorical.getId() != 0) {
			values.put("id", mediaHistorical.getId());
		}
		values.put("taskId", mediaHistorical.getTaskId());
		values.put("activityId", mediaHistorical.getActivityId());
		values.put("activityHistoricalId", mediaHistorical.getActivityHistoricalId());
		values.put("sectionId", mediaHistorical.getSectionId());
		values.put("itemId", mediaHistorical.getItemId());
		// Stored as a long, matching how ItemDAO keeps the same field.
		values.put("groupingDuplicateItemId", mediaHistorical.getGroupingDuplicateItemId());
		values.put("fieldId", mediaHistorical.getFieldId());
		values.put("mediaType", mediaHistorical.getMediaType());
		values.put("fileNameWithPath", mediaHistorical.getFileNameWithPath());
		values.put("identifier", mediaHistorical.getIdentifier());
		// One of the MediaHistorical STATE_ constants used by the update methods below.
		values.put("state", mediaHistorical.getState());
		values.put("syncCounter", mediaHistorical.getSyncCounter());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MediaHistorical mediaHistorical) {
		Criteria criteria = new Criteria("id", mediaHistorical.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sorting by id alone is what gives retrieveMediaToSend the row with the lowest id.
		return new String[] { "id" };
	}

	@Override
	protected MediaHistorical readFromCursor(Cursor cursor) {
		MediaHistorical mediaHistorical = new MediaHistorical();
		mediaHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		mediaHistorical.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));
		mediaHistorical.setActivityId(cursor.getInt(cursor.getColumnIndex("activityId")));
		mediaHistorical.setActivityHistoricalId(cursor.getInt(cursor.getColumnIndex("activityHistoricalId")));
		mediaHistorical.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
		mediaHistorical.setItemId(cursor.getInt(cursor.getColumnIndex("itemId")));
		mediaHistorical.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItemId")));
		mediaHistorical.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		mediaHistorical.setMediaType(cursor.getInt(cursor.getColumnIndex("mediaType")));
		mediaHistorical.setFileNameWithPath(cursor.getString(cursor.getColumnIndex("fileNameWithPath")));
		mediaHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
		mediaHistorical.setState(cursor.getInt(cursor.getColumnIndex("state")));
		mediaHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		return mediaHistorical;
	}

	/**
	 * Takes a long, although readFromCursor reads the id as an int.
	 */
	public DataResult<MediaHistorical> retrieveById(long id) {
		return retrieve(new Criteria("id", id));
	}

	public DataResult<MediaHistorical> retrieveByState(int state) {
		return retrieve(new Criteria("state", state));
	}

	public int countByState(int state) {
		// Counts the rows in one state without reading them into objects.
		return getRecordsCount(new Criteria("state", state));
	}

	/** The first media ready to be sent (lowest id), or none. */
	public DataResult<MediaHistorical> retrieveMediaToSend() {
		// Limits the read to one row, so callers send the media one at a time and call this again
		// for the next.
		return retrieve(new Criteria("state", MediaHistorical.STATE_READY_TO_BE_SENT), 1);
	}

	/**
	 * Marks every incomplete media as completed and stamps all of them with the same sync counter,
	 * across all tasks.
	 */
	public DataResult<MediaHistorical> completeHistoricals(int syncCounter) {
		ContentValues values = new ContentValues();
		values.put("state", MediaHistorical.STATE_COMPLETED);
		values.put("syncCounter", syncCounter);
		return update(values, new Criteria("state", MediaHistorical.STATE_INCOMPLETE));
	}

	/**
	 * Moves completed rows on to ready to be sent without changing the sync counter they were
	 * given when completed.
	 */
	public DataResult<MediaHistorical> setCompletedHistoricalsAsReadyToBeSent() {
		ContentValues values = new ContentValues();
		values.put("state", MediaHistorical.STATE_READY_TO_BE_SENT);
		return update(values, new Criteria("state", MediaHistorical.STATE_COMPLETED));
	}

	/**
	 * Applies to the incomplete rows of the task and activity, replacing any activity historical
	 * id they already have.
	 */
	public DataResult<MediaHistorical> setActivityHistoricalId(long taskId, long activityId, long activityHistoricalId) {
		Criteria criteria = new Criteria("state", MediaHistorical.STATE_INCOMPLETE);
		criteria.and(new Criteria("taskId", taskId));
		criteria.and(new Criteria("activityId", activityId));
		ContentValues values = new ContentValues();
		values.put("activityHistoricalId", activityHistoricalId);
		return update(values, criteria);
	}

	/** Links the incomplete medias of the task's activity that have no activity historical yet. */
	public DataResult<MediaHistorical> linkUnlinkedToActivityHistorical(long taskId, long activityId, long activityHistoricalId) {
		Criteria criteria = new Criteria("state", MediaHistorical.STATE_INCOMPLETE);
		criteria.and(new Criteria("taskId", taskId));
		criteria.and(new Criteria("activityId", activityId));
		// Only rows that still hold 0 are changed, so rows already linked to another activity
		// historical keep it, unlike in setActivityHistoricalId.
		criteria.and(new Criteria("activityHistoricalId", 0));
		ContentValues values = new ContentValues();
		values.put("activityHistoricalId", activityHistoricalId);
		return update(values, criteria);
	}

	/** The medias of the finished activity historical can go to the server, under the sync counter. */
	public DataResult<MediaHistorical> setReadyToBeSentByActivityHistoricalId(long activityHistoricalId, int syncCounter) {
		// Only incomplete rows of that historical are changed; rows already completed or ready
		// keep their state and sync counter.
		Criteria criteria = new Criteria("state", MediaHistorical.STATE_INCOMPLETE);
		criteria.and(new Criteria("activityHistoricalId", activityHistoricalId));
		ContentValues values = new ContentValues();
		values.put("state", MediaHistorical.STATE_READY_TO_BE_SENT);
		values.put("syncCounter", syncCounter);
		return update(values, criteria);
	}

	/**
	 * Points every media row of the old task id at the new one; the ids are ints here, not longs
	 * as in the methods above.
	 */
	public DataResult<MediaHistorical> replaceTaskIdWithCentralId(int oldTaskId, int newTaskId) {
		ContentValues values = new ContentValues();
		values.put("taskId", newTaskId);
		return update(values, new Criteria("taskId", oldTaskId));
	}

}
