package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.ActivityTaskDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;

import java.util.ArrayList;
import java.util.List;

/** The activities (ACTIVITYTASK) and those a task asks for. */
public class ActivityTaskService extends Service<ActivityTask> {

	private final ActivityTaskDAO dao;

	public ActivityTaskService(Context context) {
		super(new ActivityTaskDAO(context));
		dao = (ActivityTaskDAO) getDAO();
	}

	public DataResult<ActivityTask> retrieveById(int id) {
		return dao.retrieveById(id);
	}

	public DataResult<ActivityTask> retrieveByActivityTypeId(long activityTypeId) {
		return dao.retrieveByActivityTypeId(activityTypeId);
	}

	/**
	 * The task's activities in the task's order, those already executed in it left out (but for
	 * those executed in a loop); each is
	 * flagged incomplete when an execution of it in the task is incomplete.
	 */
	public DataResult<ActivityTask> retrieveActivitiesOfTask(Task task) {
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
		List<ActivityTask> activities = new ArrayList<ActivityTask>();
		for (Integer activityId : task.getActivitiesIdsList()) {
			ActivityTask activityTask = retrieveById(activityId).getFirstElementFromQueryResult();
			if (activityTask == null || (!activityTask.isLoopExecution() && activityHistoricalService.isActivityTaskExecuted(task.getId(), activityId))) {
				continue;
			}
			activityTask.setIncompleted(activityHistoricalService.isActivityTaskIncompleted(task.getId(), activityId));
			activities.add(activityTask);
		}
		return new DataResult<ActivityTask>(true, "", activities);
	}
}
