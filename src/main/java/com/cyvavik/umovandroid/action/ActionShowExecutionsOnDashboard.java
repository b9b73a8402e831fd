/*
 * Builds the dashboard page address from the server page URL, adding the current task's and
 * activity's ids. The address is then handed to the dashboard screen through the intent.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.payment.PaymentService;
import com.cyvavik.umovandroid.view.ActivityExecutionsOnDashboard;

/** Shows the server's dashboard of the last executions of the current activity. */
public class ActionShowExecutionsOnDashboard extends ActionBehavior {

	public ActionShowExecutionsOnDashboard(Activity activity) {
		// false: no processing dialog for this action.
		super(activity, false);
	}

	@Override
	public void run() {
		// Expects a current task and a current activity task to be set, since both ids are read.
		TaskExecutionManager manager = TaskExecutionManager.getInstance();
		// appendQueryParameter encodes each value; for example, task 12 and activity 5 add
		// taskId=12&activityId=5 to the address's query.
		String url = Uri.parse(PaymentService.serverPageUrl(activity, "executionsDashboard")).buildUpon()
				.appendQueryParameter("taskId", String.valueOf(manager.getCurrentTask().getId()))
				.appendQueryParameter("activityId", String.valueOf(manager.getCurrentActivityTask().getId())).build().toString();
		Intent intent = new Intent(activity, ActivityExecutionsOnDashboard.class);
		intent.putExtra(ActivityExecutionsOnDashboard.EXECUTIONS_ON_DASHBOARD_URL, url);
		getResult().setIntent(intent);
	}
}
