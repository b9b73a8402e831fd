/*
 * Checks with TaskExecutionStateService that the current task, and then its activity, may run. It
 * then opens an execution through ActivityHistoricalService and records the execution and activity
 * type in TaskExecutionManager, and the task and activity in the stored execution state. A refusal
 * ends run with the service's message before any of this state changes. The next action shows the
 * sections.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.geoposition.ActivityTaskGeoPositionRequester;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskExecutionState;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskExecutionStateService;

/**
 * Starts (or resumes) the execution of the current activity of the current task: refuses it while
 * an activity of another task, or another activity, is unfinished, opens its execution record,
 * asks for the position when the system parameters want it, and shows its sections.
 */
public class ActionExecuteActivityTask extends ActionBehavior {

	public ActionExecuteActivityTask(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		Task task = manager.getCurrentTask();
		ActivityTask activityTask = manager.getCurrentActivityTask();
		TaskExecutionStateService stateService = new TaskExecutionStateService(activity);
		DataResult<TaskExecutionState> canExecute = stateService.canExecuteTask(task);
		// The activity is checked only when the task passed, so the message shown comes from the
		// first check that fails.
		if (canExecute.isOk()) {
			canExecute = stateService.canExecuteActivityTask(activityTask);
		}
		if (!canExecute.isOk()) {
			getResult().setMessage(canExecute.getMessage());
			return;
		}
		DataResult<ActivityHistorical> execution = new ActivityHistoricalService(activity).startExecution(task, activityTask);
		if (!execution.isOk()) {
			getResult().setMessage(execution.getMessage());
			return;
		}
		// The first element of the result is taken as the execution just opened.
		ActivityHistorical activityHistorical = execution.getFirstElementFromQueryResult();
		manager.setCurrentActivityHistorical(activityHistorical);
		manager.setCurrentActivityType(new ActivityTypeService(activity).retrieveById(activityTask.getActivityTypeId()));
		stateService.setCurrentTask(task);
		stateService.setCurrentActivityTask(activityTask);
		// The position request needs the execution record, so it must come after startExecution.
		if (new SystemParametersService(activity).getSystemParameters().mustRequestGeoPositionWhenActivityTaskStarts()) {
			new ActivityTaskGeoPositionRequester(task, activityHistorical, activity).requestGeoPosition();
		}
		getResult().setNextAction(new ActionShowSections(activity));
	}
}
