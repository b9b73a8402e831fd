/*
 * Persists the agent's geo positions in the GEOPOSITIONHISTORICAL table and flags them for
 * sending. A position is written with its task, activity and activity historical. Completing the
 * activity historical stamps all its rows as completed with a sync counter. A later bulk update
 * marks every completed row as sendable, and retrieveByCanSend(true) then returns those rows.
 * Booleans are stored as 1 or 0 and read back with == 1.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;

/**
 * GEOPOSITIONHISTORICAL: the geo positions of the agent, oldest first.
 */
public class GeoPositionHistoricalDAO extends DAO<GeoPositionHistorical> {

	public GeoPositionHistoricalDAO(Context context) {
		super("GEOPOSITIONHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(GeoPositionHistorical geoPositionHistorical, ContentValues values) {
		// A zero id is not written, so the new row gets the next id.
		if (geoPositionHistorical.getId() != 0) {
			values.put("id", geoPositionHistorical.getId());
		}
		values.put("taskId", geoPositionHistorical.getTaskId());
		values.put("activityId", geoPositionHistorical.getActivityId());
		values.put("activityHistoricalId", geoPositionHistorical.getActivityHistoricalId());
		values.put("action", geoPositionHistorical.getAction());
		values.put("identifier", geoPositionHistorical.getIdentifier());
		values.put("latitude", geoPositionHistorical.getLatitude());
		values.put("longitude", geoPositionHistorical.getLongitude());
		values.put("observation", geoPositionHistorical.getObservation());
		values.put("dateAndTime", geoPositionHistorical.getDateAndTime());
		// completed and canSend are two separate flags rather than one state; the bulk updates
		// below set completed first and then set canSend from it.
		values.put("completed", geoPositionHistorical.isCompleted());
		values.put("syncCounter", geoPositionHistorical.getSyncCounter());
		values.put("canSend", geoPositionHistorical.isCanSend());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(GeoPositionHistorical geoPositionHistorical) {
		// Rows are identified by id only, so an unsaved position compares with id 0.
		return new Criteria("id", geoPositionHistorical.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "id" };
	}

	@Override
	protected GeoPositionHistorical readFromCursor(Cursor cursor) {
		GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
		geoPositionHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		geoPositionHistorical.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));
		geoPositionHistorical.setActivityId(cursor.getInt(cursor.getColumnIndex("activityId")));
		geoPositionHistorical.setActivityHistoricalId(cursor.getInt(cursor.getColumnIndex("activityHistoricalId")));
		geoPositionHistorical.setAction(cursor.getInt(cursor.getColumnIndex("action")));
		geoPositionHistorical.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
		geoPositionHistorical.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		geoPositionHistorical.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		geoPositionHistorical.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
		geoPositionHistorical.setDateAndTime(cursor.getString(cursor.getColumnIndex("dateAndTime")));
		// Only a stored 1 reads as true, which matches the 1 or 0 that Android's SQLite binding
		// stores for Booleans.
		geoPositionHistorical.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);
		geoPositionHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		geoPositionHistorical.setCanSend(cursor.getInt(cursor.getColumnIndex("canSend")) == 1);
		return geoPositionHistorical;
	}


	public DataResult<GeoPositionHistorical> retrieveByActivityHistoricalId(int activityHistoricalId) {
		// activityHistoricalId is an int here, where FieldHistoricalDAO takes a long for the same
		// lookup.
		return retrieve(new Criteria("activityHistoricalId", activityHistoricalId));
	}

	public DataResult<GeoPositionHistorical> deleteByActivityHistoricalId(int activityHistoricalId) {
		// Removes every position of the activity historical, whether completed or sendable.
		return delete(new Criteria("activityHistoricalId", activityHistoricalId));
	}

	public int countByCompleted(boolean completed) {
		// countByCompleted(false) gives the positions not yet completed under a sync counter.
		return getRecordsCount(new Criteria("completed", completed));
	}

	public DataResult<GeoPositionHistorical> retrieveByCanSend(boolean canSend) {
		// retrieveByCanSend(true) returns the positions flagged for sending, in id order.
		return retrieve(new Criteria("canSend", canSend));
	}

	public int countByCanSend(boolean canSend) {
		return getRecordsCount(new Criteria("canSend", canSend));
	}

	public DataResult<GeoPositionHistorical> completeHistoricalsOfActivityHistorical(int activityHistoricalId, int syncCounter) {
		// There is no completed filter, so every row of the activity historical, already completed
		// or not, is set completed and takes this sync counter, which overwrites an earlier
		// counter.
		ContentValues values = new ContentValues();
		values.put("completed", true);
		values.put("syncCounter", syncCounter);
		return update(values, new Criteria("activityHistoricalId", activityHistoricalId));
	}

	public DataResult<GeoPositionHistorical> setCompletedHistoricalsAsCanSend() {
		ContentValues values = new ContentValues();
		// Every completed row becomes sendable regardless of its sync counter or activity
		// historical, and completed stays true.
		values.put("canSend", true);
		return update(values, new Criteria("completed", true));
	}

	public DataResult<GeoPositionHistorical> replaceTaskIdWithCentralId(int oldTaskId, int newTaskId) {
		ContentValues values = new ContentValues();
		// Rewrites taskId on every row holding the old id, whatever its flags.
		values.put("taskId", newTaskId);
		return update(values, new Criteria("taskId", oldTaskId));
	}
}
