/*
 * Maps each activity-type record of the structure to an ActivityType by column position and leaves
 * storing it to ServiceEntityExtractor with ActivityTypeService.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.service.ActivityTypeService;

import java.util.List;

/**
 * The activity types (entity 18), sent with the structure: id|description|alternativeId|
 * taskViewTypeCode|activityTaskViewTypeCode|showHeaderDataLocationAndTask|showCountTasksByActivityType|sequence.
 */
public class ActivityTypeExtractor extends ServiceEntityExtractor<ActivityType> {

	public ActivityTypeExtractor(Context context) {
		super(new ActivityTypeService(context), "id", true);
	}

	@Override
	protected ActivityType read(List<String> record) {
		ActivityType activityType = new ActivityType();
		// Unlike the other structure entities, the id of an activity type is read as a long.
		activityType.setId(longInteger(record, 0));
		activityType.setDescription(text(record, 1));
		activityType.setAlternativeId(text(record, 2));
		activityType.setTaskViewTypeCode(integer(record, 3));
		activityType.setActivityTaskViewTypeCode(integer(record, 4));
		activityType.setShowHeaderDataLocationAndTask(flag(record, 5));
		activityType.setShowCountTasksByActivityType(flag(record, 6));
		activityType.setSequence(integer(record, 7));
		return activityType;
	}

	/**
	 * The base class works with int ids, so the long id read from column 0 is narrowed with a
	 * cast, which keeps only its low 32 bits.
	 */
	@Override
	protected int getId(ActivityType activityType) {
		return (int) activityType.getId();
	}
}
