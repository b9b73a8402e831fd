package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * A task picked in the task drawer of an execution screen. The task in execution stays as it is.
 * Another task is opened (ActionSelectTask); when an activity of the current task is being
 * executed, the agent first confirms leaving it, and its unfinished execution is dropped.
 */
public class ActionSelectTaskFromNavigationDrawer extends LinkedAction implements ActionMessage.ActionMessageCallback {

	private final Task task;

	public ActionSelectTaskFromNavigationDrawer(Activity activity, Task task, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
		this.task = task;
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Task currentTask = taskExecutionManager.getCurrentTask();
		if (currentTask != null && currentTask.getId() == task.getId()) {
			return;
		}
		ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
		if (activityHistorical != null && !activityHistorical.isCompleted()) {
			getResult().setMessage(new ActionMessage(null, LanguageService.getValue(getActivity(), "message.confirmLeaveActivityForAnotherTask"),
					ActionMessageType.CONFIRMATION, this));
		} else {
			selectTask();
		}
	}

	@Override
	public void onMessageDismissed(boolean positiveButton) {
		if (positiveButton) {
			TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
			new ActivityHistoricalService(getActivity()).cancelExecution(taskExecutionManager.getCurrentActivityHistorical());
			taskExecutionManager.setCurrentSection(null);
			taskExecutionManager.setCurrentSections(null);
			taskExecutionManager.setCurrentActivityHistorical(null);
			selectTask();
		}
	}

	private void selectTask() {
		new ActionSelectTask(getActivity(), task, true).executeSafety();
	}

	@Override
	public void undoAction() {
		// doAction changes nothing before the agent answers.
	}

	@Override
	public void saveStateForRestore() {
		// Nothing to keep: doAction only reads the execution state.
	}
}
