/*
 * Maps TaskType objects to rows of the TASKTYPE table and back, matching a stored row by its id.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.TaskType;

/**
 * TASKTYPE: the task types.
 */
public class TaskTypeDAO extends DAO<TaskType> {

	public TaskTypeDAO(Context context) {
		super("TASKTYPE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskType taskType, ContentValues values) {
		values.put("id", taskType.getId());
		values.put("description", taskType.getDescription());
		values.put("enableChat", taskType.isEnableChat());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskType taskType) {
		return new Criteria("id", taskType.getId());
	}

	@Override
	protected TaskType readFromCursor(Cursor cursor) {
		TaskType taskType = new TaskType();
		taskType.setId(cursor.getLong(cursor.getColumnIndex("id")));
		taskType.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		// enableChat holds 1 or 0 from the stored boolean; only 1 reads back as true.
		taskType.setEnableChat(cursor.getInt(cursor.getColumnIndex("enableChat")) == 1);
		return taskType;
	}


	public DataResult<TaskType> retrieveById(long id) {
		// Builds "id = ?" with the id as its text argument; since id is the table's primary key,
		// at most one row can match.
		return retrieve(new Criteria("id", id));
	}
}
