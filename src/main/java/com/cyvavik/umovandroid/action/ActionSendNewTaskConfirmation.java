package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.LocationQueryResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.Date;
import java.util.List;

/**
 * Creates the new task on the device (at the chosen location and date, with the chosen activities
 * and task type); it goes to the server on the next sync. Then the task list is shown again.
 */
public class ActionSendNewTaskConfirmation extends ActionBehavior {

	private final LocationQueryResult locationQueryResult;
	private final List<EnabledActivity> activities;
	private final TaskType taskType;

	public ActionSendNewTaskConfirmation(Activity activity, LocationQueryResult locationQueryResult, List<EnabledActivity> activities) {
		this(activity, locationQueryResult, activities, null);
	}

	public ActionSendNewTaskConfirmation(Activity activity, LocationQueryResult locationQueryResult, List<EnabledActivity> activities, TaskType taskType) {
		super(activity, true);
		this.locationQueryResult = locationQueryResult;
		this.activities = activities;
		this.taskType = taskType;
	}

	@Override
	public void run() {
		if (activities == null || activities.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "includeNewTask.selectActivity"));
			return;
		}
		StringBuilder activitiesIds = new StringBuilder();
		for (EnabledActivity enabledActivity : activities) {
			activitiesIds.append(activitiesIds.length() == 0 ? "" : ",").append(enabledActivity.getId());
		}
		Task task = new Task();
		task.setDescription(locationQueryResult.getDescription());
		// A location made on the device and not yet synced goes by its device id (the sync maps it to the server's).
		task.setLocationId(locationQueryResult.getLocationId() != 0 ? locationQueryResult.getLocationId() : locationQueryResult.getLocalLocationId());
		String date = locationQueryResult.getDate();
		task.setDateAndTime(date == null || date.length() == 0 ? new DateFormatter().convertDateAndTimeToInternalFormat(new Date()) : date);
		task.setActivitiesIds(activitiesIds.toString());
		if (taskType != null) {
			task.setTaskTypeId(taskType.getId());
		}
		TaskService taskService = new TaskService(getActivity());
		DataResult<Task> created = taskService.createOnDevice(task);
		if (!created.isOk()) {
			getResult().setMessage(created.getMessage());
			return;
		}
		taskService.clearTasksListInMemory();
		getResult().setMessage(LanguageService.getValue(getActivity(), "includeNewTask.taskCreated"));
		getResult().setNextAction(new ActionShowTasks(getActivity()));
	}
}
