package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * A change asked from the sections-and-conference screen (execute, edit or delete in a section): the
 * section becomes the current one and the change runs, unless the execution is blocked for edition.
 */
public class ActionEditSectionFromSectionAndConferenceScreen extends ActionBehavior {

	private final Section section;
	private final LinkedAction change;

	public ActionEditSectionFromSectionAndConferenceScreen(Activity activity, Section section, LinkedAction change) {
		super(activity, false);
		this.section = section;
		this.change = change;
	}

	@Override
	public void run() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		if (activityHistorical != null && activityHistorical.isBlockActivityTaskExecutionEdit()) {
			getResult().setMessage(LanguageService.getValue(activity, "message.activityBlockedForEdition"));
			return;
		}
		TaskExecutionManager.getInstance().setCurrentSection(section);
		if (change instanceof ActionCancelItem) {
			((ActionCancelItem) change).setMustBackToSectionsAndConference(true);
		}
		getResult().setNextAction(change);
	}
}
