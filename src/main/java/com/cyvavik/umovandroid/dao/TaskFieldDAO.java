/*
 * Maps TaskField objects to rows of the TASKFIELD table and back, matches a stored row by fieldId,
 * and sorts rows by sequence; retrieveToShow narrows the rows to those flagged to show.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.TaskField;

/**
 * TASKFIELD: the task attributes the task screen shows, in their order.
 */
public class TaskFieldDAO extends DAO<TaskField> {

	public TaskFieldDAO(Context context) {
		super("TASKFIELD", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(TaskField taskField, ContentValues values) {
		values.put("fieldId", taskField.getFieldId());
		values.put("label", taskField.getLabel());
		// The boolean goes in through ContentValues as 1 or 0, which is what readFromCursor and
		// retrieveToShow test for.
		values.put("showOnView", taskField.isShowOnView());
		values.put("sequence", taskField.getSequence());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(TaskField taskField) {
		return new Criteria("fieldId", taskField.getFieldId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Fields with the same sequence come out in fieldId order.
		return new String[]{ "sequence", "fieldId" };
	}

	@Override
	protected TaskField readFromCursor(Cursor cursor) {
		TaskField taskField = new TaskField();
		taskField.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		taskField.setLabel(cursor.getString(cursor.getColumnIndex("label")));
		taskField.setShowOnView(cursor.getInt(cursor.getColumnIndex("showOnView")) == 1);
		taskField.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		return taskField;
	}


	public DataResult<TaskField> retrieveToShow() {
		// Criteria turns true into the argument "1", so this keeps only the rows whose showOnView
		// was stored as true.
		return retrieve(new Criteria("showOnView", true));
	}
}
