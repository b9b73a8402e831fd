package com.cyvavik.umovandroid.component;

import android.os.Parcel;

import com.cyvavik.umovandroid.UMovApplication;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.lib.ViewController;

import java.util.List;

/**
 * Base of the geocoordinate field components: it owns the capture (GettingGeoCoordinate, which
 * reports to the component) and the retry rule. When a capture fails or is imprecise and the
 * system parameters allow it, the capture is tried once more with the other provider (GPS or
 * Google Play Services); when that fails too, or no retry is allowed, the component's
 * captureFailFlowOnRetry shows the failure.
 */
public abstract class TTGeoCoordinateComponent extends TTComponent implements GeoCoordinateCaptureCallback {

	protected GettingGeoCoordinate gettingGeoCoordinate;
	/** Which provider the environment captures with, how precise and for how long. */
	protected GPSUtils geoCoordinateParameters;
	/** True while the capture runs on the provider other than the configured one. */
	protected boolean retryingWithAnotherProvider;

	public TTGeoCoordinateComponent(Field sectionField, int layoutComponent, TaskExecutionManager taskExecutionManager) {
		super(sectionField, layoutComponent, taskExecutionManager);
		this.geoCoordinateParameters = new GPSUtils(UMovApplication.getInstance());
	}

	public TTGeoCoordinateComponent(Parcel in) {
		super(in);
		this.geoCoordinateParameters = new GPSUtils(UMovApplication.getInstance());
		this.gettingGeoCoordinate = new GettingGeoCoordinate(ViewController.getCurrentActivity(), this);
	}

	/**
	 * False once the component no longer belongs to the fields on screen (the agent left the page
	 * while a capture ran): its capture results are then ignored.
	 */
	public boolean isValid() {
		List<TTComponent> currentComponents = taskExecutionManager.getCurrentComponents();
		return currentComponents != null && currentComponents.contains(this);
	}

	/**
	 * Tries the capture again with the other provider, once, when the system parameters allow it;
	 * otherwise (or after that retry) the failure goes to captureFailFlowOnRetry with the message.
	 */
	public void retryGetGeoCoordinatesWithAnotherProvider(String message) {
		if (systemParameters != null && systemParameters.isMustRetryGetGeoCoordinatesWithAnotherProvider() && !retryingWithAnotherProvider) {
			retryingWithAnotherProvider = true;
			gettingGeoCoordinate.getGeoCoordinateWithAnotherProvider();
		} else {
			retryingWithAnotherProvider = false;
			captureFailFlowOnRetry(message);
		}
	}

	/**
	 * The capture failed for good: the component shows the message and goes back to its capture
	 * state.
	 */
	public abstract void captureFailFlowOnRetry(String message);
}
