/*
 * Stores and updates the TaskExecutionHistorical records of task executions in
 * TASKEXECUTIONHISTORICAL. Beyond the usual write and read mapping, its update methods move rows
 * through flags. completeByTaskId closes a task's open rows with a syncCounter,
 * setCompletedHistoricalsAsCanSend marks every completed row as sendable, and retrieveByCanSend
 * picks those rows up. replaceTaskIdWithCentralId repoints rows when a task's id changes through
 * TaskDAO.replaceId.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;

/**
 * TASKEXECUTIONHISTORICAL: when the agent began executing each task, oldest first.
 */
public class TaskExecutionHistoricalDAO extends DAO<TaskExecutionHistorical> {

	public TaskExecutionHistoricalDAO(Context context) {
		super("TASKEXECUTIONHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskExecutionHistorical taskExecutionHistorical, ContentValues values) {
		// A zero id is not written, so the new row gets the next id.
		if (taskExecutionHistorical.getId() != 0) {
			values.put("id", taskExecutionHistorical.getId());
		}
		values.put("taskId", taskExecutionHistorical.getTaskId());
		values.put("dateAndTimeBegin", taskExecutionHistorical.getDateAndTimeBegin());
		values.put("completed", taskExecutionHistorical.isCompleted());
		values.put("syncCounter", taskExecutionHistorical.getSyncCounter());
		values.put("canSend", taskExecutionHistorical.isCanSend());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskExecutionHistorical taskExecutionHistorical) {
		return new Criteria("id", taskExecutionHistorical.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "id" };
	}

	@Override
	protected TaskExecutionHistorical readFromCursor(Cursor cursor) {
		TaskExecutionHistorical taskExecutionHistorical = new TaskExecutionHistorical();
		taskExecutionHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		taskExecutionHistorical.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));
		taskExecutionHistorical.setDateAndTimeBegin(cursor.getString(cursor.getColumnIndex("dateAndTimeBegin")));
		taskExecutionHistorical.setCompleted(cursor.getInt(cursor.getColumnIndex("completed")) == 1);
		taskExecutionHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		taskExecutionHistorical.setCanSend(cursor.getInt(cursor.getColumnIndex("canSend")) == 1);
		return taskExecutionHistorical;
	}


	public DataResult<TaskExecutionHistorical> retrieveByTaskIdAndCompleted(int taskId, boolean completed) {
		// Both conditions must hold: retrieveByTaskIdAndCompleted(42, false) returns only the rows
		// of task 42 that are still open.
		return retrieve(new Criteria("taskId", taskId).and(new Criteria("completed", completed)));
	}

	public DataResult<TaskExecutionHistorical> completeByTaskId(int taskId, int syncCounter) {
		ContentValues values = new ContentValues();
		values.put("completed", true);
		values.put("syncCounter", syncCounter);
		// Rows already completed are excluded, so they keep their earlier syncCounter. If task 42
		// has row 3 completed with syncCounter 5 and row 9 open, completeByTaskId(42, 6) changes
		// only row 9.
		return update(values, new Criteria("taskId", taskId).and(new Criteria("completed", false)));
	}

	public int countByCompleted(boolean completed) {
		// The count spans all tasks, not one task.
		return getRecordsCount(new Criteria("completed", completed));
	}

	public DataResult<TaskExecutionHistorical> retrieveByCanSend(boolean canSend) {
		return retrieve(new Criteria("canSend", canSend));
	}

	public DataResult<TaskExecutionHistorical> setCompletedHistoricalsAsCanSend() {
		ContentValues values = new ContentValues();
		values.put("canSend", true);
		// Every completed row gets canSend, whatever its task; open rows are not touched.
		return update(values, new Criteria("completed", true));
	}

	public DataResult<TaskExecutionHistorical> replaceTaskIdWithCentralId(int oldTaskId, int newTaskId) {
		ContentValues values = new ContentValues();
		values.put("taskId", newTaskId);
		// Moves every row of the old task id to the new one, completed or not, so the history
		// follows the task after TaskDAO.replaceId.
		return update(values, new Criteria("taskId", oldTaskId));
	}
}
