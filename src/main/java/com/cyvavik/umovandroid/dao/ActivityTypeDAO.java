/*
 * Maps ActivityType to ACTIVITYTYPE rows and back for the DAO base. Writing and reading name the
 * same columns, and flags are stored so that 1 reads as true. The id is always written and is the
 * key for update, delete and createOrUpdate. Retrievals are ordered by sequence and then by
 * description.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityType;

/**
 * ACTIVITYTYPE: the activity types, in their order.
 */
public class ActivityTypeDAO extends DAO<ActivityType> {

	public ActivityTypeDAO(Context context) {
		super("ACTIVITYTYPE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityType activityType, ContentValues values) {
		values.put("id", activityType.getId());
		values.put("description", activityType.getDescription());
		values.put("alternativeId", activityType.getAlternativeId());
		values.put("taskViewTypeCode", activityType.getTaskViewTypeCode());
		values.put("activityTaskViewTypeCode", activityType.getActivityTaskViewTypeCode());
		values.put("showHeaderDataLocationAndTask", activityType.isShowHeaderDataLocationAndTask());
		values.put("showCountTasksByActivityType", activityType.isShowCountTasksByActivityType());
		values.put("calculateTraveledDistance", activityType.isCalculateTraveledDistance());
		values.put("taskExhibitionField1", activityType.getTaskExhibitionField1());
		values.put("taskExhibitionField2", activityType.getTaskExhibitionField2());
		values.put("taskExhibitionField3", activityType.getTaskExhibitionField3());
		values.put("taskExhibitionField4", activityType.getTaskExhibitionField4());
		values.put("urlIcon", activityType.getUrlIcon());
		values.put("sequence", activityType.getSequence());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityType activityType) {
		return new Criteria("id", activityType.getId());
	}

	/**
	 * Types with equal sequence come back sorted by description text: two types at sequence 1
	 * named "Visit" and "Audit" come back as Audit, then Visit. A lower sequence always comes
	 * first.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "sequence", "description" };
	}

	@Override
	protected ActivityType readFromCursor(Cursor cursor) {
		ActivityType activityType = new ActivityType();
		// The id is read with getLong, matching the long taken by retrieveById.
		activityType.setId(cursor.getLong(cursor.getColumnIndex("id")));
		activityType.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		activityType.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		activityType.setTaskViewTypeCode(cursor.getInt(cursor.getColumnIndex("taskViewTypeCode")));
		activityType.setActivityTaskViewTypeCode(cursor.getInt(cursor.getColumnIndex("activityTaskViewTypeCode")));
		// Flags are true only when the column holds 1; null or 0 gives false.
		activityType.setShowHeaderDataLocationAndTask(cursor.getInt(cursor.getColumnIndex("showHeaderDataLocationAndTask")) == 1);
		activityType.setShowCountTasksByActivityType(cursor.getInt(cursor.getColumnIndex("showCountTasksByActivityType")) == 1);
		activityType.setCalculateTraveledDistance(cursor.getInt(cursor.getColumnIndex("calculateTraveledDistance")) == 1);
		// The four exhibition fields are plain text columns, copied as stored, null included.
		activityType.setTaskExhibitionField1(cursor.getString(cursor.getColumnIndex("taskExhibitionField1")));
		activityType.setTaskExhibitionField2(cursor.getString(cursor.getColumnIndex("taskExhibitionField2")));
		activityType.setTaskExhibitionField3(cursor.getString(cursor.getColumnIndex("taskExhibitionField3")));
		activityType.setTaskExhibitionField4(cursor.getString(cursor.getColumnIndex("taskExhibitionField4")));
		activityType.setUrlIcon(cursor.getString(cursor.getColumnIndex("urlIcon")));
		activityType.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		return activityType;
	}


	/**
	 * Lists the types with this id in sequence-then-description order; the list is empty when none
	 * match.
	 */
	public DataResult<ActivityType> retrieveById(long id) {
		return retrieve(new Criteria("id", id));
	}
}
