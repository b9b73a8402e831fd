package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.LanguageService;

/** Leaving the scheduling page before it answered: no scheduling is made and the activity stays open. */
public class ActionBackFromWebCreateScheduling extends ActionBehavior {

	public ActionBackFromWebCreateScheduling(Activity activity) {
		super(activity, false);
	}

	@Override
	public void run() {
		getResult().setMessage(LanguageService.getValue(activity, "scheduling.notCreated"));
		getResult().setFinishActivity(true);
	}
}
