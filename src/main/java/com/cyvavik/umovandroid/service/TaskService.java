package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's tasks (TASK). The task list is read once into memory (with each task's location)
 * and kept for the screens until a change to TASK or clearTasksListInMemory(). A task leaves the
 * device when each of its activities has a completed execution (afterActivityFinish); tasks
 * created on the device get negative ids until the sync gives them the server's (changeTaskIds).
 */
public class TaskService extends Service<Task> {

	private static List<Task> tasksListInMemory;

	private final TaskDAO dao;

	public TaskService(Context context) {
		super(new TaskDAO(context));
		dao = (TaskDAO) getDAO();
	}

	/** The task list, read from TASK on the first call (with the tasks' locations). */
	public List<Task> getTasksListInMemory() {
		synchronized (TaskService.class) {
			if (tasksListInMemory == null) {
				List<Task> tasks = retrieveAll().getQueryResult();
				LocationService locationService = new LocationService(getContext());
				for (Task task : tasks) {
					locationService.getLocationOfTask(task);
				}
				tasksListInMemory = tasks;
			}
			return tasksListInMemory;
		}
	}

	/** Forgets the task list; the next getTasksListInMemory() reads TASK again. */
	public void clearTasksListInMemory() {
		synchronized (TaskService.class) {
			tasksListInMemory = null;
		}
	}

	/** The tasks of the activity type (all the tasks when it is null), in the list's order. */
	public List<Task> getTasksToShowOnActivityTasks(ActivityType activityType) {
		List<Task> tasks = new ArrayList<Task>();
		for (Task task : getTasksListInMemory()) {
			if (activityType == null || task.getActivityTypeId() == activityType.getId()) {
				tasks.add(task);
			}
		}
		return tasks;
	}

	/** Tasks whose description, alternative id or id contains the text. */
	public DataResult<Task> search(String text) {
		DataResult<Task> result = dao.retrieveByText(text == null ? "" : text.trim());
		LocationService locationService = new LocationService(getContext());
		for (Task task : result.getQueryResult()) {
			locationService.getLocationOfTask(task);
		}
		return result;
	}

	public DataResult<Task> retrieveById(int id) {
		return dao.retrieveById(id);
	}

	/** Saves a task made on the device, under a new negative id, to be sent on the next sync. */
	public DataResult<Task> createOnDevice(Task task) {
		task.setId(Math.min(dao.getLowestId(), 0) - 1);
		task.setCreatedOnDevice(true);
		return create(task);
	}

	public DataResult<Task> retrieveTasksCreatedOnDevice() {
		return dao.retrieveCreatedOnDevice();
	}

	/**
	 * After an activity of the task is finished: when each activity of the task (none executed in
	 * a loop) has a completed execution the task is done and leaves the device (TASK and the task
	 * list); otherwise the task stays, marked executed, and incomplete while some execution of it
	 * is incomplete.
	 */
	public DataResult<Task> afterActivityFinish(Task task, ActivityTask activityTask) {
		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(getContext());
		boolean allActivitiesExecuted = true;
		List<Integer> activitiesIds = task.getActivitiesIdsList();
		if (activitiesIds.isEmpty() && activityTask != null) {
			activitiesIds.add(activityTask.getId());
		}
		ActivityTaskService activityTaskService = new ActivityTaskService(getContext());
		for (Integer activityId : activitiesIds) {
			ActivityTask activity = activityTaskService.retrieveById(activityId).getFirstElementFromQueryResult();
			// An activity executed in a loop can always be executed again: its task stays.
			if ((activity != null && activity.isLoopExecution()) || !activityHistoricalService.isActivityTaskExecuted(task.getId(), activityId)) {
				allActivitiesExecuted = false;
				break;
			}
		}

		DataResult<Task> result;
		if (allActivitiesExecuted) {
			result = delete(task);
		} else {
			task.setExecuted(true);
			task.setIncompleted(!activityHistoricalService.retrieveIncompletedByTask(task.getId()).getQueryResult().isEmpty());
			result = update(task);
		}
		return result.isOk() ? new DataResult<Task>(true, "", singleton(task)) : result;
	}

	/** Sets whether the task is left incomplete, in TASK and in the task list. */
	public DataResult<Task> updateTaskForCompleteOrIncompleteInMemory(int taskId, boolean incompleted) {
		synchronized (TaskService.class) {
			if (tasksListInMemory != null) {
				for (Task task : tasksListInMemory) {
					if (task.getId() == taskId) {
						task.setIncompleted(incompleted);
					}
				}
			}
		}
		return dao.updateIncompleted(taskId, incompleted);
	}

	/** The tasks created on the device got the server's ids. */
	public DataResult<Task> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<Task> dataResultFinal = new DataResult<Task>(true, "", null);
		for (TaskIdChange taskIdChange : taskIdsChange) {
			dataResultFinal = new DataResult<Task>(dataResultFinal, dao.replaceId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
		}
		clearTasksListInMemory();
		return dataResultFinal;
	}

	@Override
	public DataResult<Task> create(Task task) {
		return forgetList(super.create(task));
	}

	@Override
	public DataResult<Task> createOrUpdate(Task task) {
		return forgetList(super.createOrUpdate(task));
	}

	@Override
	public DataResult<Task> update(Task task) {
		return forgetList(super.update(task));
	}

	@Override
	public DataResult<Task> delete(Task task) {
		return forgetList(super.delete(task));
	}

	@Override
	public DataResult<Task> deleteAll() {
		return forgetList(super.deleteAll());
	}

	private DataResult<Task> forgetList(DataResult<Task> result) {
		if (result.isOk()) {
			clearTasksListInMemory();
		}
		return result;
	}

	private static List<Task> singleton(Task task) {
		List<Task> tasks = new ArrayList<Task>();
		tasks.add(task);
		return tasks;
	}
}
