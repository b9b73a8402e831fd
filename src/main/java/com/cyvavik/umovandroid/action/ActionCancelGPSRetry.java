/*
 * Cancels and deletes the geoposition data for the current activity historical, then runs the GPS
 * check step again, which either continues finishing the activity or asks once more about
 * retrying.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

public class ActionCancelGPSRetry extends ActionBehavior {

	public ActionCancelGPSRetry(Activity activity) {
		super(activity, false);
	}

	public void run() {
		GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(this.activity);
		
		geoPositionHistoricalService.cancelAndDeleteGpsFromActivity(TaskExecutionManager.getInstance().getCurrentActivityHistorical());

		new ActionFinalizeActivityTask3GPSCheck(this.activity).executeProxy();
	}

}
