package com.cyvavik.umovandroid.geoposition;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Captures the position of an activity's execution of a task and keeps it as the execution's
 * geoposition. Every requester on going is known, so that cancelAllRequester() stops them (on exit).
 */
public class ActivityTaskGeoPositionRequester extends GeoPositionRequester {

	private static final List<ActivityTaskGeoPositionRequester> REQUESTERS = new ArrayList<ActivityTaskGeoPositionRequester>();

	protected final Task task;
	protected final ActivityHistorical activityHistorical;

	public ActivityTaskGeoPositionRequester(Task task, ActivityHistorical activityHistorical, Context context) {
		super(context);
		this.task = task;
		this.activityHistorical = activityHistorical;
	}

	public static void cancelAllRequester() {
		synchronized (REQUESTERS) {
			for (ActivityTaskGeoPositionRequester requester : REQUESTERS) {
				requester.cancelRequest();
			}
			REQUESTERS.clear();
		}
	}

	@Override
	protected void onStartRequest() {
		synchronized (REQUESTERS) {
			REQUESTERS.add(this);
		}
	}

	@Override
	protected void onGetGeocoordinates(double latitude, double longitude, String observation) {
		forget();
		new GeoPositionHistoricalService(context).createForActivityHistorical(activityHistorical, latitude, longitude, observation);
	}

	/** The execution keeps a mocked fix, marked: finishing it asks for another (ActionFinalizeActivityTask4GpsValidations). */
	@Override
	protected boolean takeMockLocation() {
		TaskExecutionManager.getInstance().setActivityTaskWithMockLocation(true);
		return true;
	}

	@Override
	protected void onFail(String errorMessage, Throwable e) {
		forget();
		Log.i("uMov", "No position for the execution of task " + task.getId() + ": " + errorMessage);
	}

	@Override
	protected void onCanceled() {
		forget();
	}

	private void forget() {
		synchronized (REQUESTERS) {
			REQUESTERS.remove(this);
		}
	}
}
