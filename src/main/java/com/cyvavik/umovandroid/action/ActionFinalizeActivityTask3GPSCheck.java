/*
 * Checks that the geoposition required for the current activity is in place before finishing it.
 * If the system parameters don't require a geoposition when the activity starts, or valid
 * coordinates exist for the current activity historical, finishing moves on to the
 * post-confirmation step. Otherwise the user is asked to retry: Yes hands over to
 * ActionRetryGPSCaptureYes, and No to ActionRetryGPSCaptureNo, which cancels and deletes the
 * capture and then continues finishing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;

public class ActionFinalizeActivityTask3GPSCheck extends ActionBehavior {

	public ActionFinalizeActivityTask3GPSCheck(Activity activity) {
		super(activity, true);
	}

	public void run() {
		// Verifica geoPosition

		if (this.isGpsComplete()) {
			new ActionFinalizeActivityTask4PostConfirmation(this.activity).executeProxy();
		}

		else {
			this.showConfirmMessage(LanguageService.getValue(this.activity, "geoCoordinate.tryAgain"));
		}

	}

	private boolean isGpsComplete() {
		//Se não precisa de GPS, retorna que está ok
		SystemParametersService systemParametersService = new SystemParametersService(this.activity);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		// When the parameters don't require a geoposition, it counts as complete and no
		// coordinates are checked.
		if (!systemParameters.mustRequestGeoPositionWhenActivityTaskStarts()) {
			return true;
		}

		else {
			GeoPositionHistoricalService geoPositionHistoricalService = new GeoPositionHistoricalService(this.activity);
			boolean thereIsValidGeocoordinatesForActivity = geoPositionHistoricalService.thereIsValidGeocoordinatesForActivity(TaskExecutionManager.getInstance().getCurrentActivityHistorical());
			return thereIsValidGeocoordinatesForActivity;
		}

	}

	@Override
	public void onConfirmMessageNo() {

		new ActionRetryGPSCaptureNo(this.activity).executeProxy();
	}

	@Override
	public void onConfirmMessageYes() {
		new ActionRetryGPSCaptureYes(this.activity).executeProxy();
	}

}
