package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.larepublica.DataCheckingServiceCurrent;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;
import com.cyvavik.umovandroid.view.ActivityCheckData;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckDataLR;

/**
 * Shows the summary of the data informed in the activity in execution.
 * The classic form (Activity, boolean) prepares the summary and opens ActivityCheckData, with the
 * finish confirmation (Yes finalizes the activity) when asked; the newer form (Activity, previous
 * flow, boolean) opens ActivityCheckDataLR, which loads its cards itself, telling it where the
 * agent came from and whether the activity may be finalized from there.
 */
public class ActionCheckData extends LinkedAction {

	private final boolean classicScreen;
	private final boolean showFinishActivityConfirmation;
	private final ActivityCheckDataPreviousFlow previousFlow;
	private final boolean canFinalizeActivity;

	private String customMessage;
	private boolean backToActivityFields;
	private boolean byPassActivityValidationUncollected;
	private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask;

	public ActionCheckData(Activity activity, boolean showFinishActivityConfirmation) {
		super(activity, true);
		this.classicScreen = true;
		this.showFinishActivityConfirmation = showFinishActivityConfirmation;
		this.previousFlow = null;
		this.canFinalizeActivity = showFinishActivityConfirmation;
	}

	public ActionCheckData(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean canFinalizeActivity) {
		super(activity, true);
		this.classicScreen = false;
		this.showFinishActivityConfirmation = false;
		this.previousFlow = previousFlow;
		this.canFinalizeActivity = canFinalizeActivity;
	}

	/** The text of the finish confirmation (classic screen); null keeps the screen's own. */
	public void setCustomMessage(String customMessage) {
		this.customMessage = customMessage;
	}

	/** Whether No on the finish confirmation goes back to the last fields page (classic screen). */
	public void setBackToActivityFields(boolean backToActivityFields) {
		this.backToActivityFields = backToActivityFields;
	}

	public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
		this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
	}

	public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
		this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
	}

	/** Older callers' name of execute(). */
	public void executeSafety() {
		execute();
	}

	/** Older callers' name of executeOnCurrentThread(). */
	public void executeProxy() {
		executeOnCurrentThread();
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Intent intent;
		if (classicScreen) {
			// The classic screen shows the views the checking service prepares here.
			new DataCheckingServiceCurrent(activity).loadCollectedDataDetails(taskExecutionManager.getCurrentTask(),
					taskExecutionManager.getCurrentActivityTask(), taskExecutionManager.getCurrentActivityHistorical(), taskExecutionManager);
			intent = new Intent(activity, ActivityCheckData.class);
			intent.putExtra(ActivityCheckData.ID_EXTRA_SHOW_FINISH_ACTIVITY_CONFIRMATION, showFinishActivityConfirmation);
			intent.putExtra(ActivityCheckData.ID_EXTRA_BACK_TO_ACTIVITY_FIELDS, backToActivityFields);
			if (customMessage != null) {
				intent.putExtra(ActivityCheckData.ID_EXTRA_DATA_CUSTOM_MESSAGE, customMessage);
			}
		} else {
			intent = new Intent(activity, ActivityCheckDataLR.class);
			intent.putExtra(ActivityCheckDataLR.ID_EXTRA_PREVIOUS_FLOW, previousFlow);
			intent.putExtra(ActivityCheckDataLR.ID_EXTRA_CAN_FINALIZE_ACTIVITY, canFinalizeActivity);
			intent.putExtra(ActivityCheckDataLR.ID_EXTRA_BYPASS_VALIDATE_UNCOLLECTED, byPassActivityValidationUncollected);
			intent.putExtra(ActivityCheckDataLR.ID_EXTRA_DONT_EXECUTE_ACTIVITY_FINISHER_ON_FINALIZE_ACTIVITY_TASK, dontExecuteActivityFinisherSectionOnFinalizeActivityTask);
			ActivityHistorical activityHistorical = taskExecutionManager.getCurrentActivityHistorical();
			intent.putExtra(ActivityCheckDataLR.ID_EXTRA_IS_BLOCKED_ACTIVITY, activityHistorical != null && activityHistorical.isBlockActivityTaskExecutionEdit());
		}
		getResult().setIntent(intent);
	}
}
