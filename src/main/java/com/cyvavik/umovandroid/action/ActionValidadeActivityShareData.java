/*
 * Builds a text of the current execution's answers and puts it, as EXTRA_TEXT, in an intent for
 * the printer app's action and package. The current activity historical comes from
 * TaskExecutionManager and its answers from FieldHistoricalService. With no answers, or with no
 * app resolving the intent, only a message goes into the result.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.larepublica.ActivityCheckDataLR;

import java.util.List;

/**
 * Shares the data collected in the current execution with the printer app: one
 * "item - field: answer" line each. Without the app installed, or with nothing collected, says so.
 */
public class ActionValidadeActivityShareData extends ActionBehavior {

	public ActionValidadeActivityShareData(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		// A null historical leaves answers null, so both cases end in the same no-data message.
		List<FieldHistorical> answers = activityHistorical == null ? null : new FieldHistoricalService(activity).retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult();
		if (answers == null || answers.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(activity, "datacheking.noDataToShare"));
			return;
		}
		Intent intent = new Intent(ActivityCheckDataLR.UMOV_PRINTER_APK).setPackage(ActivityCheckDataLR.UMOV_PRINTER_PACKAGE);
		// resolveActivity returns null when no installed activity handles this action within that
		// package.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			getResult().setMessage(LanguageService.getValue(activity, "datacheking.uMovAppNotInstalled"));
			return;
		}
		// The first line is the task's description. Each answer adds one line, using its external
		// value when that is non-empty and its stored value otherwise.
		StringBuilder text = new StringBuilder(TaskExecutionManager.getInstance().getCurrentActivityTask().getDescription());
		for (FieldHistorical answer : answers)
			text.append('\n').append(answer.getItemDescription()).append(" - ").append(answer.getFieldDescription()).append(": ")
					.append(answer.getExternalValue() != null && answer.getExternalValue().length() > 0 ? answer.getExternalValue() : answer.getValue());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		getResult().setIntent(intent);
	}
}
