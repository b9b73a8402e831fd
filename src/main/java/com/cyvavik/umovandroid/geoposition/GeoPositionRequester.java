package com.cyvavik.umovandroid.geoposition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.GPSUtils;

/**
 * Asks the device for one position fix (provider, precision and time out from the system
 * parameters through GPSUtils) and reports it through the hooks: onStartRequest when it begins,
 * onGetGeocoordinates with the fix, onFail when there is none (no permission, provider off, time
 * out, a mock location that takeMockLocation refuses), onCanceled when cancelRequest stops it. One
 * request at a time (isRequestOnGoing).
 */
public abstract class GeoPositionRequester {

	protected Context context;

	private final GPSUtils gpsUtils;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean requestOnGoing = false;
	private LocationManager locationManager;
	private LocationListener locationListener;
	private Runnable timeOutRunnable;

	public GeoPositionRequester(Context context) {
		this.context = context;
		this.gpsUtils = new GPSUtils(context);
	}

	protected abstract void onCanceled();

	protected abstract void onFail(String errorMessage, Throwable e);

	protected abstract void onGetGeocoordinates(double latitude, double longitude, String observation);

	protected abstract void onStartRequest();

	public boolean isRequestOnGoing() {
		return requestOnGoing;
	}

	/**
	 * Starts the request; the hooks run on the main thread. Does nothing while one is on going.
	 */
	public void requestGeoPosition() {
		if (requestOnGoing) {
			return;
		}
		requestOnGoing = true;
		handler.post(new Runnable() {
			public void run() {
				startRequest();
			}
		});
	}

	/** Stops the request on going, if any, and reports onCanceled. */
	public void cancelRequest() {
		handler.post(new Runnable() {
			public void run() {
				if (requestOnGoing) {
					stopListening();
					requestOnGoing = false;
					onCanceled();
				}
			}
		});
	}

	@SuppressLint("MissingPermission")
	private void startRequest() {
		onStartRequest();

		if (!gpsUtils.isLocationPermissionGranted()) {
			finishWithFail(LanguageService.getValue(context, "message.gpsPermissionDenied"), null);
			return;
		}

		String provider = gpsUtils.getLocationProvider(false);
		if (!gpsUtils.isProviderEnabled(provider)) {
			// The other source (GPS or network) may still give a fix.
			provider = gpsUtils.getLocationProvider(true);
			if (!gpsUtils.isProviderEnabled(provider)) {
				finishWithFail(LanguageService.getValue(context, "message.gpsDisabled"), null);
				return;
			}
		}

		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		final String usedProvider = provider;
		locationListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				onLocation(location, usedProvider);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		timeOutRunnable = new Runnable() {
			public void run() {
				if (requestOnGoing) {
					finishWithFail(LanguageService.getValue(context, "message.gpsTimeOut"), null);
				}
			}
		};

		try {
			Log.i("uMov", "Location: requesting a fix from " + provider);
			locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
			handler.postDelayed(timeOutRunnable, gpsUtils.getGeoCoordinatesCaptureTimeOut());
		} catch (RuntimeException e) {
			finishWithFail(LanguageService.getValue(context, "message.gpsDisabled"), e);
		}
	}

	private void onLocation(Location location, String provider) {
		if (!requestOnGoing || location == null) {
			return;
		}
		if (GPSUtils.isMockLocation(location) && !takeMockLocation()) {
			finishWithFail(LanguageService.getValue(context, "message.gpsMockLocation"), null);
			return;
		}
		// A fix that is not precise enough yet: keep listening until the time out.
		if (!gpsUtils.isInPrecision(location)) {
			return;
		}
		stopListening();
		requestOnGoing = false;
		String observation = provider + (location.hasAccuracy() ? " " + Math.round(location.getAccuracy()) + "m" : "");
		onGetGeocoordinates(location.getLatitude(), location.getLongitude(), observation);
	}

	/** A mocked fix came: true takes it (the subclass marks it), false refuses it. */
	protected boolean takeMockLocation() {
		return false;
	}

	private void finishWithFail(String errorMessage, Throwable e) {
		stopListening();
		requestOnGoing = false;
		Log.i("uMov", "Location: no fix: " + errorMessage);
		onFail(errorMessage, e);
	}

	private void stopListening() {
		if (timeOutRunnable != null) {
			handler.removeCallbacks(timeOutRunnable);
			timeOutRunnable = null;
		}
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		locationListener = null;
	}
}
