package com.cyvavik.umovandroid.geoposition;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.util.GPSUtils;
import com.cyvavik.umovandroid.view.ProcessingDialog;

/**
 * Captures a fresh position for the section fields of the page on screen (the linear distance
 * fields measure from it) and keeps it in the TaskExecutionManager. A thread that waits on this
 * object (synchronized wait) is woken when the capture ends, with or without a position.
 */
public class SectionFieldsGeoPositionRequester extends GeoPositionRequester {

	private final TaskExecutionManager taskExecutionManager;
	private ProcessingDialog processingDialog;

	public SectionFieldsGeoPositionRequester(Activity activity, TaskExecutionManager taskExecutionManager) {
		super(activity);
		this.taskExecutionManager = taskExecutionManager;
	}

	public void clearCurrentSectionFieldsGeoCoordinates() {
		taskExecutionManager.clearSectionFieldsGeoCoordinates();
	}

	/**
	 * Starts the capture, showing the GPS message on the processing dialog (when there is one).
	 * False, and nothing started, when the app may not read the location, no location source is on
	 * or a capture is already on going.
	 */
	public boolean requestGeoPosition(ProcessingDialog processingDialog) {
		GPSUtils gpsUtils = new GPSUtils(context);
		if (isRequestOnGoing() || !gpsUtils.isLocationPermissionGranted()
				|| !(gpsUtils.isProviderEnabled(gpsUtils.getLocationProvider(false)) || gpsUtils.isProviderEnabled(gpsUtils.getLocationProvider(true)))) {
			return false;
		}
		this.processingDialog = processingDialog;
		requestGeoPosition();
		return true;
	}

	@Override
	protected void onStartRequest() {
		if (processingDialog != null) {
			processingDialog.setMode(ProcessingDialog.MODE_GPS);
		}
	}

	@Override
	protected void onGetGeocoordinates(double latitude, double longitude, String observation) {
		Location location = new Location(observation);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		taskExecutionManager.setSectionFieldsGeoCoordinates(location);
		captureEnded();
	}

	@Override
	protected void onFail(String errorMessage, Throwable e) {
		Log.i("uMov", "Section fields position not captured: " + errorMessage);
		captureEnded();
	}

	@Override
	protected void onCanceled() {
		captureEnded();
	}

	private void captureEnded() {
		synchronized (this) {
			notifyAll();
		}
	}
}
