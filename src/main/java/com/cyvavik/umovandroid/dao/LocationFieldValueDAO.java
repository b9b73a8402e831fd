/*
 * Maps the LOCATIONFIELDVALUE table: the values and their descriptions that a location field,
 * given by fieldId, can take. Rows have their own id, and several rows can share one fieldId.
 * retrieveByFieldId returns the options of one field, ordered by sequence.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.LocationFieldValue;

/**
 * LOCATIONFIELDVALUE: the options of the location fields edited with a list.
 */
public class LocationFieldValueDAO extends DAO<LocationFieldValue> {

	public LocationFieldValueDAO(Context context) {
		super("LOCATIONFIELDVALUE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(LocationFieldValue locationFieldValue, ContentValues values) {
		// A zero id is not written, so the new row gets the next id.
		if (locationFieldValue.getId() != 0) {
			values.put("id", locationFieldValue.getId());
		}
		// Links the option to its field; the LOCATIONFIELD table uses the same fieldId as its key.
		values.put("fieldId", locationFieldValue.getFieldId());
		// value holds what is stored, and valueDescription sits beside it as a separate column.
		values.put("value", locationFieldValue.getValue());
		values.put("valueDescription", locationFieldValue.getValueDescription());
		values.put("sequence", locationFieldValue.getSequence());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(LocationFieldValue locationFieldValue) {
		// Matches on the option's own id, not on fieldId, so updating one option leaves the
		// field's other options alone.
		return new Criteria("id", locationFieldValue.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// sequence orders the options within a field, with id breaking ties.
		return new String[]{ "sequence", "id" };
	}

	@Override
	protected LocationFieldValue readFromCursor(Cursor cursor) {
		LocationFieldValue locationFieldValue = new LocationFieldValue();
		locationFieldValue.setId(cursor.getInt(cursor.getColumnIndex("id")));
		locationFieldValue.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		locationFieldValue.setValue(cursor.getString(cursor.getColumnIndex("value")));
		locationFieldValue.setValueDescription(cursor.getString(cursor.getColumnIndex("valueDescription")));
		locationFieldValue.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		return locationFieldValue;
	}


	public DataResult<LocationFieldValue> retrieveByFieldId(int fieldId) {
		// Returns every option of the field; an unknown fieldId gives a result with no rows.
		return retrieve(new Criteria("fieldId", fieldId));
	}
}
