/*
 * Saves and restores where task execution stands, as five integer ids for the current task,
 * activity task, section, subgroup and item, in the TASKEXECUTIONSTATE table through the DAO base.
 * readFromCursor reads back exactly the columns that setContentValuesToCreateOrUpdate writes, so
 * renaming a column on one side breaks the round trip.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.TaskExecutionState;

public class TaskExecutionStateDAO extends DAO<TaskExecutionState> {

	public TaskExecutionStateDAO(Context context) {
		super("TASKEXECUTIONSTATE", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskExecutionState taskExecutionState) {
		// The state carries no id of its own, so no criteria is built to match a stored row.
		return null;
	}

	@Override
	protected TaskExecutionState readFromCursor(Cursor cursor) {
		TaskExecutionState taskExecutionState = new TaskExecutionState();
		
		taskExecutionState.setCurrentTaskId(cursor.getInt(cursor.getColumnIndex("currentTaskId")));
		taskExecutionState.setCurrentActivityTaskId(cursor.getInt(cursor.getColumnIndex("currentActivityTaskId")));
		taskExecutionState.setCurrentSectionId(cursor.getInt(cursor.getColumnIndex("currentSectionId")));
		taskExecutionState.setCurrentSubgroupId(cursor.getInt(cursor.getColumnIndex("currentSubgroupId")));
		taskExecutionState.setCurrentItemId(cursor.getInt(cursor.getColumnIndex("currentItemId")));
		
		return taskExecutionState;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskExecutionState taskExecutionState, ContentValues values) {
		// No id column is written, unlike the photo records; only these five ids are stored.
		values.put("currentTaskId", taskExecutionState.getCurrentTaskId());
		values.put("currentActivityTaskId", taskExecutionState.getCurrentActivityTaskId());
		values.put("currentSectionId", taskExecutionState.getCurrentSectionId());
		values.put("currentSubgroupId", taskExecutionState.getCurrentSubgroupId());
		values.put("currentItemId", taskExecutionState.getCurrentItemId());	
	}

}
