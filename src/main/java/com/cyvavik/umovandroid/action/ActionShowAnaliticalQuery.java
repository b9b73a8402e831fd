/*
 * Loads the activities the agent may query and stops with a message if loading fails or finds
 * none. Otherwise it builds the intent for the query form, adding the location only when one was
 * given. The form is opened through the result's intent.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.EnabledActivity;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.service.EnabledActivityService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityAnaliticalQuery;

/**
 * Opens the analytical query form (ActivityAnaliticalQuery) with the activities the agent may
 * query. From a task it queries the task's location; from the queries menu the agent types the
 * location.
 */
public class ActionShowAnaliticalQuery extends ActionBehavior {

	/**
	 * Null when opened from the queries menu, where the agent types the location.
	 */
	private final Location location;

	public ActionShowAnaliticalQuery(Activity activity) {
		this(activity, null);
	}

	public ActionShowAnaliticalQuery(Activity activity, Location location) {
		super(activity, true);
		this.location = location;
	}

	@Override
	public void run() {
		// On failure, the service's own message is shown and no screen opens.
		DataResult<EnabledActivity> enabledActivities = new EnabledActivityService(getActivity()).retrieveAll();
		if (!enabledActivities.isOk()) {
			getResult().setMessage(enabledActivities.getMessage());
			return;
		}
		if (enabledActivities.getQueryResult().isEmpty()) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "analiticalQuery.noActivities"));
			return;
		}
		Intent intent = new Intent(getActivity(), ActivityAnaliticalQuery.class);
		// The whole DataResult travels in the intent, so its type must be Serializable or
		// Parcelable for this putExtra to compile.
		intent.putExtra(ActivityAnaliticalQuery.EXTRA_ID_ACTIVITIES_TASK, enabledActivities);
		// Without this extra, the form receives no location.
		if (location != null) {
			intent.putExtra(ActivityAnaliticalQuery.EXTRA_LOCATION, location);
		}
		getResult().setIntent(intent);
	}
}
