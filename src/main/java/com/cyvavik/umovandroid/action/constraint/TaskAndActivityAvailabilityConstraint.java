package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.ActionShowTasks;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;

/**
 * Stops an action on a task (and activity) that is no longer available on the device: the task
 * was removed (by a sync, or finished) or the activity was already executed in it. The agent is
 * told so and taken back to the task list. Without arguments it checks the current task and
 * activity (TaskExecutionManager) when the action runs; a null activity checks only the task.
 */
public class TaskAndActivityAvailabilityConstraint implements ActionConstraint {

	private final boolean useCurrentExecution;
	private final Task task;
	private final ActivityTask activityTask;

	public TaskAndActivityAvailabilityConstraint() {
		this.useCurrentExecution = true;
		this.task = null;
		this.activityTask = null;
	}

	public TaskAndActivityAvailabilityConstraint(Task task, ActivityTask activityTask) {
		this.useCurrentExecution = false;
		this.task = task;
		this.activityTask = activityTask;
	}

	@Override
	public ActionConstraintResult validate(LinkedAction actionToExecute) {
		Task taskToCheck = useCurrentExecution ? TaskExecutionManager.getInstance().getCurrentTask() : task;
		ActivityTask activityTaskToCheck = useCurrentExecution ? TaskExecutionManager.getInstance().getCurrentActivityTask() : activityTask;

		if (taskToCheck == null) {
			return new ActionConstraintResult(true);
		}
		boolean taskAvailable = new TaskService(actionToExecute.getActivity()).retrieveById(taskToCheck.getId()).getFirstElementFromQueryResult() != null;
		if (!taskAvailable) {
			return unavailable(actionToExecute, "task.notAvailable");
		}
		if (activityTaskToCheck != null && (!taskToCheck.getActivitiesIdsList().contains(activityTaskToCheck.getId())
				|| new ActivityHistoricalService(actionToExecute.getActivity()).isActivityTaskExecuted(taskToCheck.getId(), activityTaskToCheck.getId()))) {
			return unavailable(actionToExecute, "activity.notAvailable");
		}
		return new ActionConstraintResult(true);
	}

	private ActionConstraintResult unavailable(LinkedAction actionToExecute, String messageKey) {
		ActionConstraintResult result = new ActionConstraintResult(false, LanguageService.getValue(actionToExecute.getActivity(), messageKey));
		result.setRedirectionAction(new ActionShowTasks(actionToExecute.getActivity()));
		return result;
	}
}
