/*
 * Maps the LOCATIONFIELD table, which holds, per location field, its label, maximum length,
 * whether it is numeric, where it is shown and its sequence. The table has no separate id: fieldId
 * is always written and is the key used to match rows. The two retrieve methods filter on the view
 * and edit flags and return the fields in sequence order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.LocationField;

/**
 * LOCATIONFIELD: the location attributes the screens show, in their order.
 */
public class LocationFieldDAO extends DAO<LocationField> {

	public LocationFieldDAO(Context context) {
		super("LOCATIONFIELD", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(LocationField locationField, ContentValues values) {
		// Unlike the other DAOs here, this key is written even when it is 0, because it is the
		// only identifier the row has.
		values.put("fieldId", locationField.getFieldId());
		values.put("label", locationField.getLabel());
		values.put("maxLength", locationField.getMaxLength());
		// Boolean columns are stored as 1 or 0 and read back true only for 1.
		values.put("numeric", locationField.isNumeric());
		values.put("showOnView", locationField.isShowOnView());
		values.put("showOnEdit", locationField.isShowOnEdit());
		values.put("sequence", locationField.getSequence());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(LocationField locationField) {
		// Rows are matched on fieldId, the same value that is written as the key.
		return new Criteria("fieldId", locationField.getFieldId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sorts by sequence, with fieldId deciding ties, so fields with the same sequence keep a
		// fixed order.
		return new String[]{ "sequence", "fieldId" };
	}

	@Override
	protected LocationField readFromCursor(Cursor cursor) {
		LocationField locationField = new LocationField();
		locationField.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		locationField.setLabel(cursor.getString(cursor.getColumnIndex("label")));
		locationField.setMaxLength(cursor.getInt(cursor.getColumnIndex("maxLength")));
		// Any stored value other than 1 reads as false.
		locationField.setNumeric(cursor.getInt(cursor.getColumnIndex("numeric")) == 1);
		locationField.setShowOnView(cursor.getInt(cursor.getColumnIndex("showOnView")) == 1);
		locationField.setShowOnEdit(cursor.getInt(cursor.getColumnIndex("showOnEdit")) == 1);
		locationField.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		return locationField;
	}


	public DataResult<LocationField> retrieveToShow() {
		// Fields flagged for the view screen, in sequence order.
		return retrieve(new Criteria("showOnView", true));
	}

	public DataResult<LocationField> retrieveToEdit() {
		// Filters on showOnEdit alone; a field can be editable without being shown on the view
		// screen.
		return retrieve(new Criteria("showOnEdit", true));
	}
}
