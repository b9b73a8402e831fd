/*
 * Process-wide singleton that periodically starts AutomaticallyGeoPositionRequester runs at an
 * interval read from system parameters. start schedules a daemon Timer, and stop cancels it so
 * that a later start can schedule again. isExecuting stops repeated start calls from scheduling a
 * second timer. On each tick a new requester is created only when the previous one is absent or no
 * longer reports a request in progress.
 */
package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.service.SystemParametersService;

import java.util.Timer;
import java.util.TimerTask;

public class AutomaticallyGeoPositionRequesterTimer {
	
	private static AutomaticallyGeoPositionRequesterTimer instance;
	private Context context;
	private Timer timer;
	private boolean isExecuting = false;
	private GeoPositionRequester geoPositionRequester = null;
	
	/**
	 * Only the context passed on the first call is kept, and contexts passed on later calls are
	 * ignored.
	 */
	public synchronized static AutomaticallyGeoPositionRequesterTimer getInstance(Context context) {
		if (AutomaticallyGeoPositionRequesterTimer.instance == null) {
			AutomaticallyGeoPositionRequesterTimer.instance = new AutomaticallyGeoPositionRequesterTimer();
			AutomaticallyGeoPositionRequesterTimer.instance.context = context;
		}
		return AutomaticallyGeoPositionRequesterTimer.instance;
	}
	
	public synchronized void start() {
		if (!isExecuting){ 
			SystemParametersService systemParametersService = new SystemParametersService(this.context);
			int geoPositionRequestTimeInMinutes = systemParametersService.getSystemParameters().getGeoPositionRequestTimeInMinutes();
			// a non-positive interval disables the automatic requester
			if (geoPositionRequestTimeInMinutes > 0){ 
				TimerTask timerTask = new TimerTask() {
					public void run() {
						// Skips this tick while the earlier request is still running, so requests
						// never overlap.
						if ((geoPositionRequester == null) || (!geoPositionRequester.isRequestOnGoing())){
							Log.i("uMov", "Location: Geoposition automatically requester: requesting geoposition now...");
							geoPositionRequester = new AutomaticallyGeoPositionRequester(context);
							geoPositionRequester.requestGeoPosition();
						}
					}
				};
				// A daemon timer thread does not by itself keep the process alive.
				timer = new Timer(true);
				// Minutes are converted to milliseconds for both the first delay and the period: 5
				// minutes gives 300000 ms, so the first request comes after 5 minutes and then
				// every 5 minutes.
				timer.schedule(timerTask, (60000 * geoPositionRequestTimeInMinutes), (60000 * geoPositionRequestTimeInMinutes));
				isExecuting = true;
			}
		}
	}
	
	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// Reset even when no timer existed, so the next start reads the interval again.
		isExecuting = false;
	}

}
