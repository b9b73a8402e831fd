package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * A geo position of the agent (GEOPOSITIONHISTORICAL): captured while an activity is executed, by
 * the automatic requester, or taken from the task's location; sent on the next sync.
 */
public class GeoPositionHistorical implements java.io.Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int taskId;
	private int activityId;
	/** 0: a position taken outside an activity (automatic) */
	private int activityHistoricalId;
	/** 1 activity execution, 2 automatic request, 3 taken from the task's location, 4 not captured */
	private int action;
	private String identifier = "";
	private double latitude;
	private double longitude;
	private String observation = "";
	/** DateFormatter internal format */
	private String dateAndTime = "";
	/** ready for the next sync */
	private boolean completed;
	private int syncCounter;
	private boolean canSend;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setActivityHistoricalId(int activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public int getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

	public boolean isCanSend() {
		return canSend;
	}

	public void setCanSend(boolean canSend) {
		this.canSend = canSend;
	}

	public static final int ACTION_ACTIVITY_EXECUTION = 1;
	public static final int ACTION_AUTOMATIC = 2;
	public static final int ACTION_FROM_TASK_LOCATION = 3;
	public static final int ACTION_NOT_CAPTURED = 4;

	/** A captured position: not the zero position of a failed or missing capture. */
	public boolean hasValidCoordinates() {
		return action != ACTION_NOT_CAPTURED && (latitude != 0 || longitude != 0);
	}

}
