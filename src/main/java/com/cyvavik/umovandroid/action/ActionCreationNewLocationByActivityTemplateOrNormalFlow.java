package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * "Create new location" of the new task screens: opens the location form for a new location, which
 * offers to create a task for it once saved.
 */
public class ActionCreationNewLocationByActivityTemplateOrNormalFlow extends ActionBehavior {

	public ActionCreationNewLocationByActivityTemplateOrNormalFlow(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	@Override
	public void run() {
		getResult().setNextAction(ActionEditLocation.createActionForCreateLocation(getActivity(), true));
	}
}
