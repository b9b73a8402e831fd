package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.SyncController;

/**
 * Keeps an action from running while the app's data is down: a synchronization is replacing the
 * tasks, items and answers the action would read or write. The agent is asked to wait for it.
 */
public class DowntimeConstraint implements ActionConstraint {

	private final Activity activity;

	public DowntimeConstraint(Activity activity) {
		this.activity = activity;
	}

	@Override
	public ActionConstraintResult validate(LinkedAction actionToExecute) {
		if (SyncController.isSynchronizing()) {
			return new ActionConstraintResult(false, LanguageService.getValue(activity, "message.waitSynchronization"));
		}
		return new ActionConstraintResult(true);
	}
}
