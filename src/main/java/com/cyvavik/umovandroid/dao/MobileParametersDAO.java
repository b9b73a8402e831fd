/*
 * Maps the MobileParameters model to and from the MOBILEPARAMETERS table.
 * setContentValuesToCreateOrUpdate turns an object into named column values, readFromCursor
 * rebuilds one from the cursor's current row, and getDefaultCriteriaToCompare makes the id the key
 * that identifies the stored row.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MobileParameters;

/**
 * MOBILEPARAMETERS: the one row of the device settings (id 1).
 */
public class MobileParametersDAO extends DAO<MobileParameters> {

	public MobileParametersDAO(Context context) {
		super("MOBILEPARAMETERS", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(MobileParameters mobileParameters, ContentValues values) {
		// The id is written even when it is 0, unlike the DAOs here that drop a zero id, so the
		// row keeps exactly the id the object carries.
		values.put("id", mobileParameters.getId());
		values.put("keyboardType", mobileParameters.getKeyboardType());
		values.put("additionalSearchType", mobileParameters.getAdditionalSearchType());
		values.put("lastForegroundSyncDateAndTime", mobileParameters.getLastForegroundSyncDateAndTime());
		// ContentValues stores a Java boolean as the integer 1 or 0, which is why readFromCursor
		// turns these columns back into booleans by comparing with 1.
		values.put("nextLoginNeedsToBeOnline", mobileParameters.isNextLoginNeedsToBeOnline());
		values.put("arrangeFieldsOrientationHorizontal", mobileParameters.isArrangeFieldsOrientationHorizontal());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MobileParameters mobileParameters) {
		return new Criteria("id", mobileParameters.getId());
	}

	@Override
	protected MobileParameters readFromCursor(Cursor cursor) {
		MobileParameters mobileParameters = new MobileParameters();
		mobileParameters.setId(cursor.getInt(cursor.getColumnIndex("id")));
		mobileParameters.setKeyboardType(cursor.getInt(cursor.getColumnIndex("keyboardType")));
		mobileParameters.setAdditionalSearchType(cursor.getInt(cursor.getColumnIndex("additionalSearchType")));
		// The sync time is kept as text, so it comes back exactly as it was written, with no date
		// parsing here.
		mobileParameters.setLastForegroundSyncDateAndTime(cursor.getString(cursor.getColumnIndex("lastForegroundSyncDateAndTime")));
		mobileParameters.setNextLoginNeedsToBeOnline(cursor.getInt(cursor.getColumnIndex("nextLoginNeedsToBeOnline")) == 1);
		mobileParameters.setArrangeFieldsOrientationHorizontal(cursor.getInt(cursor.getColumnIndex("arrangeFieldsOrientationHorizontal")) == 1);
		return mobileParameters;
	}
}
