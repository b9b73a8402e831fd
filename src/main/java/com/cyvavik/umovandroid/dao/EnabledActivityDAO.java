/*
 * Maps EnabledActivity objects to and from rows of the ENABLEDACTIVITY table for the inherited DAO
 * operations. On writes the fields go into ContentValues, and on reads they come back from a
 * Cursor. Rows are matched by id, and lists come back sorted by sequence, then by description.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;

/**
 * ENABLEDACTIVITY: the activities of the tasks created on the device, in their order.
 */
public class EnabledActivityDAO extends DAO<EnabledActivity> {

	public EnabledActivityDAO(Context context) {
		super("ENABLEDACTIVITY", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(EnabledActivity enabledActivity, ContentValues values) {
		values.put("id", enabledActivity.getId());
		values.put("description", enabledActivity.getDescription());
		values.put("alternativeId", enabledActivity.getAlternativeId());
		values.put("sequence", enabledActivity.getSequence());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(EnabledActivity enabledActivity) {
		return new Criteria("id", enabledActivity.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sequence decides the order and description only breaks ties; for example, sequences 2, 1
		// and 1 with descriptions B, C and A come back as A, C, B.
		return new String[]{ "sequence", "description" };
	}

	@Override
	protected EnabledActivity readFromCursor(Cursor cursor) {
		EnabledActivity enabledActivity = new EnabledActivity();
		// getColumnIndex gives -1 for a column missing from the query result, so every column read
		// here must be selected.
		enabledActivity.setId(cursor.getInt(cursor.getColumnIndex("id")));
		enabledActivity.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		enabledActivity.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		enabledActivity.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		return enabledActivity;
	}
}
