/*
 * Maps each ActivityHistorical to a row of ACTIVITYHISTORICAL and back. The DAO base runs the SQL,
 * calling setContentValuesToCreateOrUpdate on writes and readFromCursor once per retrieved row.
 * The retrieve and count methods build Criteria joined with and, so every condition must hold. The
 * two bulk methods each change one column on every matching row in a single update and leave the
 * other columns as they were.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityHistorical;

/**
 * ACTIVITYHISTORICAL: the executions of activities, oldest first.
 */
public class ActivityHistoricalDAO extends DAO<ActivityHistorical> {

	/**
	 * Binds this DAO to the table name that the base uses in every query.
	 */
	public ActivityHistoricalDAO(Context context) {
		super("ACTIVITYHISTORICAL", context);
	}

	/**
	 * Flags go in as booleans, and the database layer binds them as 1 or 0, which is the form
	 * readFromCursor expects.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityHistorical activityHistorical, ContentValues values) {
		// A zero id is not written, so the new row gets the next id.
		if (activityHistorical.getId() != 0) {
			values.put("id", activityHistorical.getId());
		}
		values.put("taskId", activityHistorical.getTaskId());
		values.put("activityId", activityHistorical.getActivityId());
		values.put("dateAndTimeBegin", activityHistorical.getDateAndTimeBegin());
		values.put("dateAndTimeEnd", activityHistorical.getDateAndTimeEnd());
		values.put("completed", activityHistorical.isCompleted());
		values.put("syncCounter", activityHistorical.getSyncCounter());
		values.put("canSend", activityHistorical.isCanSend());
		values.put("changeStatusToReturnedFromField", activityHistorical.isChangeStatusToReturnedFromField());
		values.put("blockActivityTaskExecutionEdit", activityHistorical.isBlockActivityTaskExecutionEdit());
	}

	/**
	 * Rows are matched on id alone, so update, delete and createOrUpdate act on the row with the
	 * model's id. A model with id 0 matches only a row whose id is 0, so createOrUpdate normally
	 * creates it.
	 */
	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityHistorical activityHistorical) {
		return new Criteria("id", activityHistorical.getId());
	}

	/**
	 * Every retrieve returns rows by ascending id; for example, ids 4, 2 and 9 come back as 2, 4,
	 * 9.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "id" };
	}

	@Override
	protected ActivityHistorical readFromCursor(Cursor cursor) {
		ActivityHistorical activityHistorical = new ActivityHistorical();
		activityHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		activityHistorical.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));
		activityHistorical.setActivityId(cursor.getInt(cursor.getColumnIndex("activityId")));
		activityHistorical.setDateAndTimeBegin(cursor.getString(cursor.getColumnIndex("dateAndTimeBegin")));
		activityHistorical.setDateAndTimeEnd(cursor.getString(cursor.getColumnIndex("dateAndTimeEnd")));
		// A flag is true only when its column holds 1; 0, null and any other number read as false.
		activityHistorical.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);
		activityHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		activityHistorical.setCanSend(cursor.getInt(cursor.getColumnIndex("canSend")) == 1);
		activityHistorical.setChangeStatusToReturnedFromField(cursor.getInt(cursor.getColumnIndex("changeStatusToReturnedFromField")) == 1);
		activityHistorical.setBlockActivityTaskExecutionEdit(cursor.getInt(cursor.getColumnIndex("blockActivityTaskExecutionEdit")) == 1);
		return activityHistorical;
	}


	/**
	 * All three conditions must hold, and the result lists the matching rows in id order, empty
	 * when none match.
	 */
	public DataResult<ActivityHistorical> retrieveByTaskAndActivityAndCompleted(int taskId, int activityId, boolean completed) {
		return retrieve(new Criteria("taskId", taskId).and(new Criteria("activityId", activityId)).and(new Criteria("completed", completed)));
	}

	public DataResult<ActivityHistorical> retrieveByTaskAndCompleted(int taskId, boolean completed) {
		return retrieve(new Criteria("taskId", taskId).and(new Criteria("completed", completed)));
	}

	public DataResult<ActivityHistorical> retrieveByCompleted(boolean completed) {
		return retrieve(new Criteria("completed", completed));
	}

	public DataResult<ActivityHistorical> retrieveByCanSend(boolean canSend) {
		return retrieve(new Criteria("canSend", canSend));
	}

	/**
	 * Counts through queryNumEntries; unlike the retrieve methods, a database error here is not
	 * turned into a failed DataResult.
	 */
	public int countByCompleted(boolean completed) {
		return getRecordsCount(new Criteria("completed", completed));
	}

	public int countByCanSend(boolean canSend) {
		return getRecordsCount(new Criteria("canSend", canSend));
	}

	/**
	 * Marks every completed row as sendable in one statement; the returned DataResult carries no
	 * models, only whether the update ran.
	 */
	public DataResult<ActivityHistorical> setCompletedHistoricalsAsCanSend() {
		ContentValues values = new ContentValues();
		values.put("canSend", true);
		return update(values, new Criteria("completed", true));
	}

	/**
	 * Moves every history row of task oldTaskId to newTaskId; for example, (7, 120) turns each
	 * taskId 7 into 120. Rows that already hold newTaskId are neither checked nor merged.
	 */
	public DataResult<ActivityHistorical> replaceTaskIdWithCentralId(int oldTaskId, int newTaskId) {
		ContentValues values = new ContentValues();
		values.put("taskId", newTaskId);
		return update(values, new Criteria("taskId", oldTaskId));
	}
}
