package com.cyvavik.umovandroid.component;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.util.GPSUtils;

/**
 * Captures one geocoordinate for a field or an action: it asks the configured provider (GPS, or
 * Google Play Services' fused location) for fixes until one is precise enough or the time out
 * ends, and reports the outcome to its GeoCoordinateCaptureCallback, on the main thread. A mock
 * location is reported as such and never as a success.
 */
public class GettingGeoCoordinate implements LocationListener {

	private final Activity activity;
	private final GeoCoordinateCaptureCallback callback;
	private final GPSUtils gpsUtils;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private LocationManager locationManager;
	private Location bestLocation;
	private volatile boolean requesting;

	private final Runnable timeOutRunnable = new Runnable() {
		@Override
		public void run() {
			onTimeOut();
		}
	};

	public GettingGeoCoordinate(Activity activity, GeoCoordinateCaptureCallback callback) {
		this.activity = activity;
		this.callback = callback;
		this.gpsUtils = new GPSUtils(activity);
	}

	/**
	 * Starts a capture with the configured provider.
	 */
	public void getGeoCoordinate() {
		requestGeoCoordinate(false);
	}

	/**
	 * Starts a capture with the provider other than the configured one (a retry after an error or
	 * an imprecise fix).
	 */
	public void getGeoCoordinateWithAnotherProvider() {
		requestGeoCoordinate(true);
	}

	@SuppressLint("MissingPermission")
	private void requestGeoCoordinate(final boolean anotherProvider) {
		// A capture in flight is replaced by the new one.
		stopRequestGeoPositionAndCancelTimer();

		requesting = true;
		onMainThread(new Runnable() {
			public void run() {
				// Not when the capture was stopped meanwhile. First, so that a refusal below
				// shows its message where the capture shows its progress.
				if (requesting) {
					callback.onCaptureProgress();
				}
			}
		});

		if (!gpsUtils.isLocationPermissionGranted()) {
			onMainThread(new Runnable() {
				public void run() {
					callback.onDeniedPermission(Manifest.permission.ACCESS_FINE_LOCATION);
				}
			});
			return;
		}

		final String provider = gpsUtils.getLocationProvider(anotherProvider);
		if (!gpsUtils.isProviderEnabled(provider)) {
			final String message = activity.getString(R.string.gps_provider_disabled_message);
			onMainThread(new Runnable() {
				public void run() {
					callback.flowOnCaptureFail(message);
				}
			});
			return;
		}

		locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		bestLocation = null;

		// Updates and the time out both run on the main looper, so they never race each other.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!requesting) {
					return;
				}
				try {
					locationManager.requestLocationUpdates(provider, 0, 0, GettingGeoCoordinate.this, Looper.getMainLooper());
					handler.postDelayed(timeOutRunnable, gpsUtils.getGeoCoordinatesCaptureTimeOut());
				} catch (SecurityException e) {
					stopRequestGeoPositionAndCancelTimer();
					callback.onDeniedPermission(Manifest.permission.ACCESS_FINE_LOCATION);
				} catch (Exception e) {
					stopRequestGeoPositionAndCancelTimer();
					callback.onCaptureError();
				}
			}
		});
	}

	/**
	 * Every report reaches the callback on the main thread (the callers show dialogs from them),
	 * posted: the caller first finishes what it does after starting the capture (hiding its
	 * capture button), then hears the outcome.
	 */
	private void onMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Stops the location updates and the time out; a capture stopped here reports nothing more.
	 */
	public void stopRequestGeoPositionAndCancelTimer() {
		requesting = false;
		handler.removeCallbacks(timeOutRunnable);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	private void onTimeOut() {
		if (!requesting) {
			return;
		}
		Location location = bestLocation;
		stopRequestGeoPositionAndCancelTimer();
		if (location != null) {
			callback.onCaptureOutOfPrecision(location);
		} else {
			callback.onCaptureError();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (!requesting || location == null) {
			return;
		}
		if (GPSUtils.isMockLocation(location)) {
			stopRequestGeoPositionAndCancelTimer();
			callback.onCaptureUsingMockLocation(location);
			return;
		}
		if (gpsUtils.isInPrecision(location)) {
			stopRequestGeoPositionAndCancelTimer();
			callback.onCaptureSuccess(location);
			return;
		}
		// Imprecise: keep the best one seen, for the out of precision report at the time out.
		if (bestLocation == null || (location.hasAccuracy() && location.getAccuracy() < bestLocation.getAccuracy())) {
			bestLocation = location;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (requesting) {
			stopRequestGeoPositionAndCancelTimer();
			callback.flowOnCaptureFail(activity.getString(R.string.gps_provider_disabled_message));
		}
	}
}
