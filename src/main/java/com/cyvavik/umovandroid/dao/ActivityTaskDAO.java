/*
 * Maps ActivityTask to ACTIVITYTASK rows and back for the DAO base, which calls
 * setContentValuesToCreateOrUpdate on each create or update and readFromCursor for each retrieved
 * row. Both methods must name the same columns, and each flag written here is read back as true
 * only when its column equals 1. The id is always written, so a task keeps the id it was given
 * rather than getting one from the database. Lookups return rows in sequence order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityTask;

/**
 * ACTIVITYTASK: the activities, in their order.
 */
public class ActivityTaskDAO extends DAO<ActivityTask> {

	public ActivityTaskDAO(Context context) {
		super("ACTIVITYTASK", context);
	}

	/**
	 * The id goes in even when it is zero, so a zero-id task is stored under id 0, and create
	 * replaces any row that has the same key.
	 */
	@Override
	protected void setContentValuesToCreateOrUpdate(ActivityTask activityTask, ContentValues values) {
		values.put("id", activityTask.getId());
		values.put("description", activityTask.getDescription());
		values.put("alternativeId", activityTask.getAlternativeId());
		values.put("activityTypeId", activityTask.getActivityTypeId());
		values.put("executionType", activityTask.getExecutionType());
		values.put("communicationType", activityTask.getCommunicationType());
		values.put("loopExecution", activityTask.isLoopExecution());
		values.put("photosMinCount", activityTask.getPhotosMinCount());
		values.put("photosMaxCount", activityTask.getPhotosMaxCount());
		values.put("takePhotos", activityTask.isTakePhotos());
		values.put("accelerated", activityTask.isAccelerated());
		values.put("consultation", activityTask.isConsultation());
		values.put("finalizedFromActivityFinisherSection", activityTask.isFinalizedFromActivityFinisherSection());
		values.put("gpsMandatory", activityTask.isGpsMandatory());
		values.put("showGpsNotCapturedConfirmationMessage", activityTask.getShowGpsNotCapturedConfirmationMessage());
		values.put("profileStructuralFunction", activityTask.isProfileStructuralFunction());
		values.put("shareDataWithUMovApps", activityTask.isShareDataWithUMovApps());
		// The column is filled from mustShowShareDataButton and read back through
		// setShowShareDataButton.
		values.put("showShareDataButton", activityTask.mustShowShareDataButton());
		values.put("showExecutionsOnDashboard", activityTask.isShowExecutionsOnDashboard());
		values.put("updateItemSearaStructuralFunction", activityTask.isUpdateItemSearaStructuralFunction());
		values.put("calculateTraveledDistance", activityTask.isCalculateTraveledDistance());
		// confirmClosure goes in through its getter and comes back with getInt, so the column
		// holds a number.
		values.put("confirmClosure", activityTask.getConfirmClosure());
		values.put("confirmClosureMessage", activityTask.getConfirmClosureMessage());
		values.put("photosTips", activityTask.getPhotosTips());
		values.put("sequence", activityTask.getSequence());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ActivityTask activityTask) {
		return new Criteria("id", activityTask.getId());
	}

	/**
	 * Sorting by sequence and then id fixes the order of ties: sequence/id pairs (2,5), (1,9) and
	 * (1,3) come back as ids 3, 9, 5.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "sequence", "id" };
	}

	@Override
	protected ActivityTask readFromCursor(Cursor cursor) {
		ActivityTask activityTask = new ActivityTask();
		// getColumnIndex gives -1 for a column the query lacks, and reading at -1 fails, so every
		// name used here must exist in the table.
		activityTask.setId(cursor.getInt(cursor.getColumnIndex("id")));
		activityTask.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		activityTask.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		// activityTypeId is read as a long, matching the long that retrieveByActivityTypeId
		// filters on.
		activityTask.setActivityTypeId(cursor.getLong(cursor.getColumnIndex("activityTypeId")));
		activityTask.setExecutionType(cursor.getInt(cursor.getColumnIndex("executionType")));
		activityTask.setCommunicationType(cursor.getInt(cursor.getColumnIndex("communicationType")));
		// Each flag is true only when its column holds 1; null and 0 read as false.
		activityTask.setLoopExecution(cursor.getInt(cursor.getColumnIndex("loopExecution")) == 1);
		activityTask.setPhotosMinCount(cursor.getInt(cursor.getColumnIndex("photosMinCount")));
		activityTask.setPhotosMaxCount(cursor.getInt(cursor.getColumnIndex("photosMaxCount")));
		activityTask.setTakePhotos(cursor.getInt(cursor.getColumnIndex("takePhotos")) == 1);
		activityTask.setAccelerated(cursor.getInt(cursor.getColumnIndex("accelerated")) == 1);
		activityTask.setConsultation(cursor.getInt(cursor.getColumnIndex("consultation")) == 1);
		activityTask.setFinalizedFromActivityFinisherSection(cursor.getInt(cursor.getColumnIndex("finalizedFromActivityFinisherSection")) == 1);
		activityTask.setGpsMandatory(cursor.getInt(cursor.getColumnIndex("gpsMandatory")) == 1);
		// Read as a flag although it is written from a get-style getter, so the stored value must
		// be 1 for true.
		activityTask.setShowGpsNotCapturedConfirmationMessage(cursor.getInt(cursor.getColumnIndex("showGpsNotCapturedConfirmationMessage")) == 1);
		activityTask.setProfileStructuralFunction(cursor.getInt(cursor.getColumnIndex("profileStructuralFunction")) == 1);
		activityTask.setShareDataWithUMovApps(cursor.getInt(cursor.getColumnIndex("shareDataWithUMovApps")) == 1);
		activityTask.setShowShareDataButton(cursor.getInt(cursor.getColumnIndex("showShareDataButton")) == 1);
		activityTask.setShowExecutionsOnDashboard(cursor.getInt(cursor.getColumnIndex("showExecutionsOnDashboard")) == 1);
		activityTask.setUpdateItemSearaStructuralFunction(cursor.getInt(cursor.getColumnIndex("updateItemSearaStructuralFunction")) == 1);
		activityTask.setCalculateTraveledDistance(cursor.getInt(cursor.getColumnIndex("calculateTraveledDistance")) == 1);
		activityTask.setConfirmClosure(cursor.getInt(cursor.getColumnIndex("confirmClosure")));
		activityTask.setConfirmClosureMessage(cursor.getString(cursor.getColumnIndex("confirmClosureMessage")));
		activityTask.setPhotosTips(cursor.getString(cursor.getColumnIndex("photosTips")));
		activityTask.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		return activityTask;
	}


	/**
	 * Lists the rows with this id in sequence order; the list is empty when none match.
	 */
	public DataResult<ActivityTask> retrieveById(int id) {
		return retrieve(new Criteria("id", id));
	}

	/**
	 * Lists every task of one activity type, ordered by sequence and then id.
	 */
	public DataResult<ActivityTask> retrieveByActivityTypeId(long activityTypeId) {
		return retrieve(new Criteria("activityTypeId", activityTypeId));
	}
}
