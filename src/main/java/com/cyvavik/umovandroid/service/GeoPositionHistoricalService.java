package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.dao.GeoPositionHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.geoposition.GeoPositionRequester;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskIdChange;

import java.util.Date;
import java.util.List;

/**
 * The agent's geo positions (GEOPOSITIONHISTORICAL): those of an activity's execution, the
 * automatic ones, the task location's one when the activity type measures the traveled distance,
 * and a zero one when no position could be had.
 */
public class GeoPositionHistoricalService extends Service<GeoPositionHistorical> {

	private static final int DEFAULT_CAPTURE_AFTER_FINISH_SECONDS = 30;

	private final GeoPositionHistoricalDAO dao;

	public GeoPositionHistoricalService(Context context) {
		super(new GeoPositionHistoricalDAO(context));
		dao = (GeoPositionHistoricalDAO) getDAO();
	}

	/** Saves the position with the current date and time, ready for the next sync. */
	public DataResult<GeoPositionHistorical> createAndUpdateDateAndHour(GeoPositionHistorical geoPositionHistorical) {
		return createAndUpdateDateAndHour(geoPositionHistorical, true);
	}

	/**
	 * Saves the position with the current date and time; completed positions go on the next sync
	 * under the current sync counter, the others when their activity is completed.
	 */
	public DataResult<GeoPositionHistorical> createAndUpdateDateAndHour(GeoPositionHistorical geoPositionHistorical, boolean completed) {
		geoPositionHistorical.setDateAndTime(new DateFormatter().convertDateAndTimeToInternalFormat(new Date()));
		geoPositionHistorical.setCompleted(completed);
		if (completed) {
			geoPositionHistorical.setSyncCounter(new SystemParametersService(getContext()).getSystemParameters().getSyncCounter());
		}
		return create(geoPositionHistorical);
	}

	/** A position of the execution: the task, the activity and the execution it belongs to. */
	public DataResult<GeoPositionHistorical> createForActivityHistorical(ActivityHistorical activityHistorical, double latitude, double longitude, String observation) {
		GeoPositionHistorical geoPositionHistorical = newForActivityHistorical(activityHistorical, GeoPositionHistorical.ACTION_ACTIVITY_EXECUTION);
		geoPositionHistorical.setLatitude(latitude);
		geoPositionHistorical.setLongitude(longitude);
		geoPositionHistorical.setObservation(observation);
		return createAndUpdateDateAndHour(geoPositionHistorical, activityHistorical.isCompleted());
	}

	/**
	 * When the activity type (or the activity) measures the traveled distance and the task's
	 * location has coordinates, a position of the execution at the location; otherwise null.
	 */
	public GeoPositionHistorical createGeoPositionHistoricalFromTaskLocationWhenTraveledDistanceIsEnabled(Task task, ActivityType activityType,
			ActivityTask activityTask, ActivityHistorical activityHistorical) {
		boolean traveledDistanceEnabled = (activityType != null && activityType.isCalculateTraveledDistance())
				|| (activityTask != null && activityTask.isCalculateTraveledDistance());
		if (!traveledDistanceEnabled || task == null || activityHistorical == null) {
			return null;
		}
		Location location = task.getLocation();
		if (location == null) {
			location = new LocationService(getContext()).retrieveByCentralId(task.getLocationId()).getFirstElementFromQueryResult();
		}
		if (location == null || location.getLatitude().length() == 0 || location.getLongitude().length() == 0) {
			return null;
		}
		try {
			GeoPositionHistorical geoPositionHistorical = newForActivityHistorical(activityHistorical, GeoPositionHistorical.ACTION_FROM_TASK_LOCATION);
			geoPositionHistorical.setLatitude(Double.parseDouble(location.getLatitude()));
			geoPositionHistorical.setLongitude(Double.parseDouble(location.getLongitude()));
			geoPositionHistorical.setObservation(location.getDescription());
			return geoPositionHistorical;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The zero position that tells the server the execution got no position. */
	public DataResult<GeoPositionHistorical> createHistoricalForNotCapturedGps(ActivityHistorical activityHistorical, Task task) {
		GeoPositionHistorical geoPositionHistorical = newForActivityHistorical(activityHistorical, GeoPositionHistorical.ACTION_NOT_CAPTURED);
		if (task != null) {
			geoPositionHistorical.setTaskId(task.getId());
		}
		return createAndUpdateDateAndHour(geoPositionHistorical, false);
	}

	/** The execution has some position (even a zero one). */
	public boolean thereAreGeoCoordinatesForActivityTask(ActivityHistorical activityHistorical) {
		return activityHistorical != null && !dao.retrieveByActivityHistoricalId(activityHistorical.getId()).getQueryResult().isEmpty();
	}

	/** The execution has a captured position. */
	public boolean thereIsValidGeocoordinatesForActivity(ActivityHistorical activityHistorical) {
		if (activityHistorical == null) {
			return false;
		}
		for (GeoPositionHistorical geoPositionHistorical : dao.retrieveByActivityHistoricalId(activityHistorical.getId()).getQueryResult()) {
			if (geoPositionHistorical.hasValidCoordinates()) {
				return true;
			}
		}
		return false;
	}

	/** Drops the positions of the execution (the capture was given up). */
	public DataResult<GeoPositionHistorical> cancelAndDeleteGeoCoordinatesFromActivity(ActivityHistorical activityHistorical) {
		return cancelAndDeleteGpsFromActivity(activityHistorical);
	}

	/** Drops the positions of the execution (the capture was given up). */
	public DataResult<GeoPositionHistorical> cancelAndDeleteGpsFromActivity(ActivityHistorical activityHistorical) {
		if (activityHistorical == null) {
			return new DataResult<GeoPositionHistorical>(true, "", null);
		}
		return dao.deleteByActivityHistoricalId(activityHistorical.getId());
	}

	public DataResult<GeoPositionHistorical> completeHistoricalsOfActivityHistorical(ActivityHistorical activityHistorical, int syncCounter) {
		return dao.completeHistoricalsOfActivityHistorical(activityHistorical.getId(), syncCounter);
	}

	/**
	 * After an activity is finished, keeps asking for a position for a while (the settings'
	 * gpsRetryAfterFinishActivityTimeInSeconds): the first one got is saved for the finished
	 * execution, ready for the next sync.
	 */
	public void captureAfterActivityFinishForSomeMoreTime() {
		final ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		if (activityHistorical == null) {
			return;
		}
		Integer seconds = new SettingsPropertiesService(getContext()).getSettingsProperties().getGpsRetryAfterFinishActivityTimeInSeconds();
		int captureSeconds = seconds != null ? seconds : DEFAULT_CAPTURE_AFTER_FINISH_SECONDS;
		if (captureSeconds <= 0) {
			return;
		}
		final Context context = getContext().getApplicationContext() != null ? getContext().getApplicationContext() : getContext();
		final GeoPositionRequester requester = new GeoPositionRequester(context) {
			@Override
			protected void onCanceled() {
			}

			@Override
			protected void onFail(String errorMessage, Throwable e) {
			}

			@Override
			protected void onGetGeocoordinates(double latitude, double longitude, String observation) {
				GeoPositionHistorical geoPositionHistorical = newForActivityHistorical(activityHistorical, GeoPositionHistorical.ACTION_ACTIVITY_EXECUTION);
				geoPositionHistorical.setLatitude(latitude);
				geoPositionHistorical.setLongitude(longitude);
				geoPositionHistorical.setObservation(observation);
				new GeoPositionHistoricalService(context).createAndUpdateDateAndHour(geoPositionHistorical, true);
			}

			@Override
			protected void onStartRequest() {
			}
		};
		requester.requestGeoPosition();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				requester.cancelRequest();
			}
		}, captureSeconds * 1000L);
	}

	public DataResult<GeoPositionHistorical> setCompletedHistoricalsAsCanSend() {
		return dao.setCompletedHistoricalsAsCanSend();
	}

	public DataResult<GeoPositionHistorical> retrieveHistoricalsToSend() {
		return dao.retrieveByCanSend(true);
	}

	public int getHistoricalsToSendCount() {
		return dao.countByCanSend(true);
	}

	public boolean hasRecordsHistoricalsCompleted() {
		return dao.countByCompleted(true) > 0;
	}

	public DataResult<GeoPositionHistorical> changeTaskIds(List<TaskIdChange> taskIdsChange) {
		DataResult<GeoPositionHistorical> dataResultFinal = new DataResult<GeoPositionHistorical>(true, "", null);
		for (TaskIdChange taskIdChange : taskIdsChange) {
			dataResultFinal = new DataResult<GeoPositionHistorical>(dataResultFinal,
					dao.replaceTaskIdWithCentralId(taskIdChange.getCurrentId(), taskIdChange.getNewId()));
		}
		return dataResultFinal;
	}

	private static GeoPositionHistorical newForActivityHistorical(ActivityHistorical activityHistorical, int action) {
		GeoPositionHistorical geoPositionHistorical = new GeoPositionHistorical();
		geoPositionHistorical.setAction(action);
		geoPositionHistorical.setIdentifier(String.valueOf(activityHistorical.getId()));
		geoPositionHistorical.setTaskId(activityHistorical.getTaskId());
		geoPositionHistorical.setActivityId(activityHistorical.getActivityId());
		geoPositionHistorical.setActivityHistoricalId(activityHistorical.getId());
		return geoPositionHistorical;
	}
}
