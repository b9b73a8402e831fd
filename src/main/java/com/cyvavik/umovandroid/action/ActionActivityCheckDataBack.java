package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.type.ActivityCheckDataPreviousFlow;

/**
 * Leaves the check-data screen without finalizing. Classic screen: back to the fields page it was
 * opened from (still below it), else to the sections. Newer screen: back to where the agent came from.
 */
public class ActionActivityCheckDataBack extends ActionBehavior {

	private final boolean backToActivityFields;
	private final ActivityCheckDataPreviousFlow previousFlow;

	public ActionActivityCheckDataBack(Activity activity, boolean backToActivityFields) {
		super(activity, false);
		this.backToActivityFields = backToActivityFields;
		this.previousFlow = null;
	}

	public ActionActivityCheckDataBack(Activity activity, ActivityCheckDataPreviousFlow previousFlow, boolean blockedActivityTask) {
		super(activity, false);
		this.backToActivityFields = true;
		this.previousFlow = previousFlow;
	}

	@Override
	public void run() {
		if (backToActivityFields) {
			getResult().setFinishActivity(true);
		} else {
			getResult().setNextAction(new ActionShowSections(activity));
		}
	}
}
