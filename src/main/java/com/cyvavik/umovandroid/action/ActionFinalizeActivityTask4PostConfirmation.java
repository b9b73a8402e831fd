/*
 * Finishes an activity task once the GPS check has passed. It completes the activity, field and
 * execution-begin historicals and updates the task. Then, depending on the activity's
 * communication type, it asks whether to sync, syncs at once, or skips straight to ending the
 * flow. The task, activity task and historical are copied from TaskExecutionManager at the start
 * of run, because terminateFlow clears the execution state before it routes the user. Routing
 * follows the execution type: back to the task list, a restart of the same activity when it loops,
 * or a restart of the task.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.TaskExecutionHistoricalService;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

public class ActionFinalizeActivityTask4PostConfirmation extends ActionBehavior {

	private Task currentTask;

	private ActivityTask currentActivityTask;

	private ActivityHistorical currentActivityHistorical;

	public ActionFinalizeActivityTask4PostConfirmation(Activity activity) {
		super(activity, true);
	}

	public void run() {
		TaskExecutionManager.getInstance().setCurrentComponents(null);

		this.currentTask = TaskExecutionManager.getInstance().getCurrentTask();

		this.currentActivityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		this.currentActivityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();

		// Runs before completeHistoricals, so the returned-from-field flag is already saved on the
		// historical when it is completed.
		verifyMustSetReturnedFromField();

		// When completing fails, an error message is shown and the flow stops here without ending
		// or rerouting.
		if (this.completeHistoricals()) {

			//Continua capturando gps por mais alguns instantes quando a activity está finalizando.
			new GeoPositionHistoricalService(this.activity).captureAfterActivityFinishForSomeMoreTime();

			//Atualiza os dados da task após a finalização da atividade
			TaskService taskService = new TaskService(this.activity);

			DataResult<Task> finishResult = taskService.afterActivityFinish(this.currentTask, this.currentActivityTask);

			PhotoHistoricalService photoHistoricalService = new PhotoHistoricalService(this.activity);
			// Photos are released whether or not the task update succeeded.
			photoHistoricalService.releasePhotosHistoricals();

			//Em caso de sucesso na atualização da task, seguir o fluxo!
			if (finishResult.isOk()) {
				this.executeSynchronismConfirmationFlow();
			}

			//Em caso de erro, mostrar mensagem e terminar o fluxo
			else {
				// The flow ends only after the user closes the error message.
				showMessage(finishResult.getMessage(), new Runnable() {
					public void run() {
						terminateFlow();
					}
				});

			}

		}

	}

	private void verifyMustSetReturnedFromField() {
		// Only an activity with execution type 2, in a task that has exactly one activity id,
		// marks its historical to change status to returned from field.
		if (this.currentActivityTask.getExecutionType() == 2 && this.currentTask.getActivitiesIdsList().size() == 1) {
			this.currentActivityHistorical.setChangeStatusToReturnedFromField(true);

			ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(this.activity);
			activityHistoricalService.update(this.currentActivityHistorical);
		}

	}

	private boolean completeHistoricals() {
		boolean ok = true;

		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(this.activity);

		DataResult<?> result = activityHistoricalService.completeActivityAndFieldHistoricals(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
		if (result.isOk()) {
			TaskExecutionHistoricalService taskExecutionHistoricalService = new TaskExecutionHistoricalService(this.activity);
			// The execution-begin historicals are completed only after the activity and field
			// historicals succeed.
			taskExecutionHistoricalService.completeExecutionBeginHistoricalsByTaskId(this.currentTask.getId());
		}

		else {
			this.showCompleteHistoricalsErrorMessage(result.getMessage());
			ok = false;
		}

		return ok;
	}

	private void showCompleteHistoricalsErrorMessage(String error) {
		this.showMessage(LanguageService.getValue(this.activity, "messages.errorUpdateHistoricToCompleted") + "\n" + error);
	}

	private void executeSynchronismConfirmationFlow() {
		ActivityTask actTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		// Type 0 asks the user first, 1 syncs without asking, and 2 or any other value ends the
		// flow without syncing.
		switch (actTask.getCommunicationType()) {
		case 0:
			this.showConfirmMessage(LanguageService.getValue(this.activity, "general.confirmSync"));
			break;
		case 1:
			this.executeSynchronismFlow();
			break;
		case 2:
			this.terminateFlow();
			break;
		default:
			this.terminateFlow();
			break;
		}

	}

	public void onConfirmMessageYes() {
		TaskExecutionManager.getInstance().setCurrentComponents(null);
		this.executeSynchronismFlow();
	}

	public void onConfirmMessageNo() {
		this.terminateFlow();
	}

	private void executeSynchronismFlow() {
		SyncController syncController = new SyncController(this.activity, 4);

		syncController.setSyncListener(new SyncListener() {

			public void onSyncBegin() {}

			// The flow ends after the sync whatever its connection or server result.
			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				terminateFlow();
			}

			public ActionBehavior getActionBehavior() {
				return null;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();

	}

	private void terminateFlow() {
		// Clearing the execution here is why run keeps its own copies of the task and activity
		// task.
		TaskExecutionManager.clearExecution();

		boolean taskWasRemoved;
		TaskService taskService = new TaskService(this.activity);
		// An empty retrieval means the task no longer exists on the device; its in-memory state is
		// then left alone.
		taskWasRemoved = taskService.retrieve(this.currentTask).getQueryResult().size() == 0;

		if (!taskWasRemoved) {
			taskService.updateTaskForCompleteOrIncompleteInMemory(this.currentTask.getId(), false);
		}

		// An execution type other than 0, 1 or 2 leaves the user on the current screen.
		if (this.currentActivityTask.getExecutionType() == 1) {
			this.backToBegin();
		}

		else if (this.currentActivityTask.getExecutionType() == 0) {

			if (this.currentActivityTask.isLoopExecution()) {
				this.restartActivity();
			}

			else {
				this.restartTask();
			}

		}

		else if (this.currentActivityTask.getExecutionType() == 2) {

			if (taskWasRemoved) {
				this.backToBegin();
			}

			else {
				this.restartTask();
			}

		}

	}

	private void restartTask() {
		// The task is set again because terminateFlow cleared the execution state.
		TaskExecutionManager.getInstance().setCurrentTask(this.currentTask);

		new ActionExecuteTask(this.activity, 1).executeProxy();
	}

	private void restartActivity() {
		TaskExecutionManager.getInstance().setCurrentTask(this.currentTask);
		TaskExecutionManager.getInstance().setCurrentActivityTask(this.currentActivityTask);

		new ActionExecuteActivityTask(this.activity).executeProxy();
	}

	private void backToBegin() {
		new ActionShowTasks(this.activity).executeProxy();
	}

}
