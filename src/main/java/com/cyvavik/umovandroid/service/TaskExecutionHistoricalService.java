package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.dao.TaskExecutionHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionHistorical;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Date;
import java.util.List;

/**
 * When the agent began executing each task (TASKEXECUTIONHISTORICAL). A begin is recorded once
 * per execution (while one of the task is incomplete no other is made) and completed when an
 * activity of the task is finished.
 */
public class TaskExecutionHistoricalService extends Service<TaskExecutionHistorical> {

	private final TaskExecutionHistoricalDAO dao;

	public TaskExecutionHistoricalService(Context context) {
		super(new TaskExecutionHistoricalDAO(context));
		dao = (TaskExecutionHistoricalDAO) getDAO();
	}

	/** The agent begins executing the task now (nothing new while a begin of it is incomplete). */
	public DataResult<TaskExecutionHistorical> registerExecutionBegin(Task task) {
		DataResult<TaskExecutionHistorical> incompleted = dao.retrieveByTaskIdAndCompleted(task.getId(), false);
		if (!incompleted.isOk() || !incompleted.getQueryResult().isEmpty()) {
			return incompleted;
		}
		TaskExecutionHistorical taskExecutionHistorical = new TaskExecutionHistorical();
		taskExecutionHistorical.setTaskId(task.getId());
		taskExecutionHistorical.setDateAndTimeBegin(new DateFormatter().convertDateAndTimeToInternalFormat(new Date()));
		return create(taskExecutionHistorical);
	}

	/** An activity of the task was finished: its begins go on the next sync. */
	public DataResult<TaskExecutionHistorical> completeExecutionBeginHistoricalsByTaskId(int taskId) {
		int syncCounter = new SystemParametersService(getContext()).getSystemParameters().getSyncCounter();
		return dao.completeByTaskId(taskId, syncCounter);
	}

	public boolean hasRecordsHistoricalsCompleted() {
		return dao.countByCompleted(true) > 0;
	}

	public DataResult<TaskExecutionHistorical> setCompletedHistoricalsAsCanSend() {
		return dao.setCompletedHistoricalsAsCanSend();
	}

	public DataResult<TaskExecutionHistorical> retrieveHistoricalsToSend() {
		return dao.retrieveByCanSend(true);
	}

	public DataResult<TaskExecutionHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<TaskExecutionHistorical> dataResultFinal = new DataResult<TaskExecutionHistorical>(true, "", null);
		for (TaskIdChange taskIdChange : taskIdsChange) {
			dataResultFinal = new DataResult<TaskExecutionHistorical>(dataResultFinal,
					dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
		}
		return dataResultFinal;
	}
}
