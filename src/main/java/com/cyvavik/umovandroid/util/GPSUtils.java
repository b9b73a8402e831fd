package com.cyvavik.umovandroid.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * The geocoordinate capture rules of the current environment (from the system parameters: which
 * provider, how precise, how long to wait) and the checks every capture makes on the device
 * (permission, provider on, mock location).
 */
public class GPSUtils {

	/** A capture waits this long when the system parameters give no time out. */
	public static final int DEFAULT_CAPTURE_TIME_OUT_IN_SECONDS = 60;
	/** Extra time a caller that waits for a capture gives it beyond the capture's own time out. */
	private static final long WAIT_MARGIN_IN_MILLIS = 5000;

	private final Context context;

	public GPSUtils(Context context) {
		this.context = context;
	}

	private SystemParameters getSystemParameters() {
		return new SystemParametersService(context).getSystemParameters();
	}

	/**
	 * How long a capture looks for a fix, in milliseconds.
	 */
	public long getGeoCoordinatesCaptureTimeOut() {
		SystemParameters systemParameters = getSystemParameters();
		int seconds = systemParameters != null ? systemParameters.getGeoCoordinatesCaptureTimeOutInSeconds() : 0;
		if (seconds <= 0) {
			seconds = DEFAULT_CAPTURE_TIME_OUT_IN_SECONDS;
		}
		return seconds * 1000L;
	}

	/**
	 * How long a thread that waits for a capture to end (see ActionReloadSectionFieldsGeoCoordinates)
	 * blocks at most, in milliseconds: the capture's time out and a margin for its callbacks.
	 */
	public long getWaitGeoCoordinatesCaptureTimeOut() {
		return getGeoCoordinatesCaptureTimeOut() + WAIT_MARGIN_IN_MILLIS;
	}

	/**
	 * The largest accuracy radius (meters) a fix may have to be accepted; 0 accepts any fix.
	 */
	public float getMinimumPrecisionInMeters() {
		SystemParameters systemParameters = getSystemParameters();
		return systemParameters != null ? systemParameters.getGeoCoordinatesPrecisionInMeters() : 0;
	}

	/**
	 * True when the environment captures through Google Play Services (the fused, network-assisted
	 * location); false for the device's GPS.
	 */
	public boolean mustGetGeoCoordinatesOnExecutionFromGooglePlayServices() {
		SystemParameters systemParameters = getSystemParameters();
		return systemParameters != null && systemParameters.isGetGeoCoordinatesOnExecutionFromGooglePlayServices();
	}

	/**
	 * The platform provider that stands for the configured source, or for the other one when
	 * anotherProvider is set (a retry).
	 */
	public String getLocationProvider(boolean anotherProvider) {
		boolean googlePlayServices = mustGetGeoCoordinatesOnExecutionFromGooglePlayServices();
		if (anotherProvider) {
			googlePlayServices = !googlePlayServices;
		}
		if (googlePlayServices) {
			// The fused provider (Android 12+) when the device has it, else the network one.
			return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && hasProvider(LocationManager.FUSED_PROVIDER) ? LocationManager.FUSED_PROVIDER : LocationManager.NETWORK_PROVIDER;
		}
		return LocationManager.GPS_PROVIDER;
	}

	private boolean hasProvider(String provider) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager != null && locationManager.getAllProviders().contains(provider);
	}

	public boolean isLocationPermissionGranted() {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean isProviderEnabled(String provider) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return false;
		}
		try {
			return locationManager.isProviderEnabled(provider);
		} catch (IllegalArgumentException e) {
			// The device has no such provider.
			return false;
		}
	}

	@SuppressWarnings("deprecation")
	public static boolean isMockLocation(Location location) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return location.isMock();
		}
		return location.isFromMockProvider();
	}

	/**
	 * A fix is precise enough when no precision is required or its accuracy radius is within it.
	 */
	public boolean isInPrecision(Location location) {
		float minimumPrecision = getMinimumPrecisionInMeters();
		return minimumPrecision <= 0 || (location.hasAccuracy() && location.getAccuracy() <= minimumPrecision);
	}
}
