/*
 * Reads activity types through the DAO held by the base Service, cast back to reach its own
 * queries.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityTypeDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.List;

/** The activity types (ACTIVITYTYPE). */
public class ActivityTypeService extends Service<ActivityType> {

	private final ActivityTypeDAO dao;

	public ActivityTypeService(Context context) {
		super(new ActivityTypeDAO(context));
		dao = (ActivityTypeDAO) getDAO();
	}

	public ActivityType retrieveById(long id) {
		return dao.retrieveById(id).getFirstElementFromQueryResult();
	}

	/** The activity types that some of the tasks have, in the types' order. */
	public List<ActivityType> retrieveActivityTypesOfTasks(List<Task> tasks) {
		List<ActivityType> activityTypes = new ArrayList<ActivityType>();
		// Types drive the outer loop, keeping stored order: task type ids 5, 5, 9 against stored
		// types 9, 5, 7 give [9, 5].
		for (ActivityType activityType : retrieveAll().getQueryResult()) {
			for (Task task : tasks) {
				if (task.getActivityTypeId() == activityType.getId()) {
					activityTypes.add(activityType);
					// Stops at the first match so a shared type is added once.
					break;
				}
			}
		}
		return activityTypes;
	}
}
