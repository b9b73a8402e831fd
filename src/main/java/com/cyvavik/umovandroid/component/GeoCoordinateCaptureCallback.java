package com.cyvavik.umovandroid.component;

import android.location.Location;

/**
 * What a GettingGeoCoordinate reports back while it captures a position. The calls arrive on the
 * main thread.
 */
public interface GeoCoordinateCaptureCallback {

	/** The capture started (and is waiting for a fix). */
	void onCaptureProgress();

	/** A fix within the required precision arrived. */
	void onCaptureSuccess(Location location);

	/** The best fix that arrived before the time out is less precise than required. */
	void onCaptureOutOfPrecision(Location location);

	/** The fix came from a mock location provider. */
	void onCaptureUsingMockLocation(Location location);

	/** No fix arrived before the time out, or the provider is off or failed. */
	void onCaptureError();

	/** The location permission was not granted. */
	void onDeniedPermission(String permission);

	/** The capture can not go on; the message tells why. */
	void flowOnCaptureFail(String message);
}
