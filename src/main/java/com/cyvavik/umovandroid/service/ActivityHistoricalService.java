package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.dao.ActivityHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Date;
import java.util.List;

/**
 * The executions of activities (ACTIVITYHISTORICAL). An execution starts incomplete
 * (startExecution), is completed with its answers and geo positions when the activity is finished
 * (completeActivityAndFieldHistoricals), and is closed for sending before a sync
 * (setCompletedHistoricalsAsCanSend).
 */
public class ActivityHistoricalService extends Service<ActivityHistorical> {

	private final ActivityHistoricalDAO dao;

	public ActivityHistoricalService(Context context) {
		super(new ActivityHistoricalDAO(context));
		dao = (ActivityHistoricalDAO) getDAO();
	}

	/**
	 * The incomplete execution of the activity in the task, or a new one started now; the task's
	 * execution begin is recorded with it (TaskExecutionHistoricalService).
	 */
	public DataResult<ActivityHistorical> startExecution(Task task, ActivityTask activityTask) {
		new TaskExecutionHistoricalService(getContext()).registerExecutionBegin(task);
		DataResult<ActivityHistorical> incompleted = retrieveIncompletedByTaskAndActivityTask(task.getId(), activityTask.getId());
		if (!incompleted.isOk() || !incompleted.getQueryResult().isEmpty()) {
			return incompleted;
		}
		ActivityHistorical activityHistorical = new ActivityHistorical();
		activityHistorical.setTaskId(task.getId());
		activityHistorical.setActivityId(activityTask.getId());
		activityHistorical.setDateAndTimeBegin(new DateFormatter().convertDateAndTimeToInternalFormat(new Date()));
		return create(activityHistorical);
	}

	public DataResult<ActivityHistorical> retrieveIncompletedByTaskAndActivityTask(int taskId, int activityId) {
		return dao.retrieveByTaskAndActivityAndCompleted(taskId, activityId, false);
	}

	public DataResult<ActivityHistorical> retrieveCompletedByTaskAndActivityTask(int taskId, int activityId) {
		return dao.retrieveByTaskAndActivityAndCompleted(taskId, activityId, true);
	}

	public DataResult<ActivityHistorical> retrieveIncompletedByTask(int taskId) {
		return dao.retrieveByTaskAndCompleted(taskId, false);
	}

	public boolean isActivityTaskIncompleted(int taskId, int activityId) {
		return !retrieveIncompletedByTaskAndActivityTask(taskId, activityId).getQueryResult().isEmpty();
	}

	public boolean isActivityTaskExecuted(int taskId, int activityId) {
		return !retrieveCompletedByTaskAndActivityTask(taskId, activityId).getQueryResult().isEmpty();
	}

	/**
	 * Completes the execution under the current sync counter, with its end time, and completes its
	 * answers, photos and geo positions under the same counter.
	 */
	public DataResult<?> completeActivityAndFieldHistoricals(ActivityHistorical activityHistorical) {
		int syncCounter = new SystemParametersService(getContext()).getSystemParameters().getSyncCounter();

		PhotoHistoricalService photoHistoricalService = new PhotoHistoricalService(getContext());
		photoHistoricalService.updateActivityHistoricalIds();
		activityHistorical.setCompleted(true);
		activityHistorical.setSyncCounter(syncCounter);
		activityHistorical.setDateAndTimeEnd(new DateFormatter().convertDateAndTimeToInternalFormat(new Date()));
		DataResult<ActivityHistorical> result = update(activityHistorical);
		if (!result.isOk()) {
			return result;
		}
		// The execution guard lets another task or activity start now.
		new TaskExecutionStateService(getContext()).setCurrentTask(null);

		DataResult<FieldHistorical> fieldsResult = new FieldHistoricalService(getContext())
				.completeHistoricalsOfActivityHistorical(activityHistorical.getId(), syncCounter);
		if (!fieldsResult.isOk()) {
			return fieldsResult;
		}
		// The photos taken in it go with the next sync's photo sending.
		photoHistoricalService.completeHistoricals(syncCounter);
		return new GeoPositionHistoricalService(getContext()).completeHistoricalsOfActivityHistorical(activityHistorical, syncCounter);
	}

	/** Drops an execution that is abandoned, with the photos taken in it. */
	public DataResult<ActivityHistorical> cancelExecution(ActivityHistorical activityHistorical) {
		new PhotoHistoricalService(getContext()).deleteByActivityHistorical(activityHistorical);
		new GeoPositionHistoricalService(getContext()).cancelAndDeleteGpsFromActivity(activityHistorical);
		new TaskExecutionStateService(getContext()).setCurrentTask(null);
		return delete(activityHistorical);
	}

	public boolean hasRecordsHistoricalsCompleted() {
		return dao.countByCompleted(true) > 0;
	}

	public DataResult<ActivityHistorical> retrieveCompletedHistoricals() {
		return dao.retrieveByCompleted(true);
	}

	public DataResult<ActivityHistorical> setCompletedHistoricalsAsCanSend() {
		return dao.setCompletedHistoricalsAsCanSend();
	}

	public DataResult<ActivityHistorical> retrieveHistoricalsToSend() {
		return dao.retrieveByCanSend(true);
	}

	public int getHistoricalsToSendCount() {
		return dao.countByCanSend(true);
	}

	public DataResult<ActivityHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<ActivityHistorical> dataResultFinal = new DataResult<ActivityHistorical>(true, "", null);
		for (TaskIdChange taskIdChange : taskIdsChange) {
			dataResultFinal = new DataResult<ActivityHistorical>(dataResultFinal,
					dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
		}
		return dataResultFinal;
	}
}
