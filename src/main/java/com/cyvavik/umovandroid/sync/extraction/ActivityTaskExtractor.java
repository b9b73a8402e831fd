/*
 * Turns each activity record of the structure into an ActivityTask and hands it to
 * ServiceEntityExtractor, which stores it through ActivityTaskService and keys it by the id that
 * getId returns. read maps the columns by fixed position, so a column that the server adds or
 * moves must be changed here in the same place.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.ActivityTaskService;

import java.util.List;

/**
 * Activities (entity 12, part of the structure): id|description|alternativeId|activityTypeId|
 * executionType|sequence|photosMaxCount|gpsMandatory|loopExecution|communicationType|profileStructuralFunction|
 * shareDataWithUMovApps.
 */
public class ActivityTaskExtractor extends ServiceEntityExtractor<ActivityTask> {

	public ActivityTaskExtractor(Context context) {
		super(new ActivityTaskService(context), "id", true);
	}

	@Override
	protected ActivityTask read(List<String> record) {
		ActivityTask activityTask = new ActivityTask();
		activityTask.setId(integer(record, 0));
		activityTask.setDescription(text(record, 1));
		activityTask.setAlternativeId(text(record, 2));
		activityTask.setActivityTypeId(longInteger(record, 3));
		activityTask.setExecutionType(integer(record, 4));
		activityTask.setSequence(integer(record, 5));
		activityTask.setPhotosMaxCount(integer(record, 6));
		// Whether photos are taken is not a column of its own but follows from the photo limit in
		// column 6: a limit of 0 or less turns photos off, and a limit of 3 turns them on.
		activityTask.setTakePhotos(integer(record, 6) > 0);
		activityTask.setGpsMandatory(flag(record, 7));
		activityTask.setLoopExecution(flag(record, 8));
		activityTask.setCommunicationType(integer(record, 9));
		activityTask.setProfileStructuralFunction(flag(record, 10));
		activityTask.setShareDataWithUMovApps(flag(record, 11));
		return activityTask;
	}

	/**
	 * The id comes from column 0 and is the key the base class uses for the record.
	 */
	@Override
	protected int getId(ActivityTask activityTask) {
		return activityTask.getId();
	}
}
