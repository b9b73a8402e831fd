/*
 * Refuses with a message when the current execution is blocked for editing; otherwise it hands
 * over to the confirming cancel, and a null current execution counts as not blocked.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.service.LanguageService;

/** The delete button of the sections-and-conference screen: drops the execution after confirmation, unless blocked. */
public class ActionCancelActivityTaskFromSectionsAndConference extends ActionBehavior {

	public ActionCancelActivityTaskFromSectionsAndConference(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		if (activityHistorical != null && activityHistorical.isBlockActivityTaskExecutionEdit()) {
			getResult().setMessage(LanguageService.getValue(activity, "message.activityBlockedForEdition"));
			return;
		}
		// Passing true makes ActionCancelActivityTask ask the agent before anything is deleted.
		getResult().setNextAction(new ActionCancelActivityTask(activity, true));
	}
}
