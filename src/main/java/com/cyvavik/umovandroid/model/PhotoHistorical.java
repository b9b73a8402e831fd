/*
 * Serializable record of one captured photo, tied to a task, an activity and an activity
 * historical. The image bytes travel with it, along with a sync counter, a photo number and
 * completion and send flags. setId and getId satisfy AutoIncrementIndex, so the persistence layer
 * can assign the id. toString shows only the photo number.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

import java.io.Serializable;

public class PhotoHistorical implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;
	
	/* Model indexes */
	private int id;
	/**
	 * These ids are plain ints with no link checking, so each one reads 0 until it is set.
	 */
	private int taskId;
	private int activityId;
	private int activityHistoricalId;
	
	/**
	 * The array is held by reference in both directions, so changing it after setPhoto or through
	 * getPhoto changes this record.
	 */
	private byte[] photo;
	private int syncCounter;
	private int photoNumber;
	private boolean completed;
	private boolean canSend;
	
	/**
	 * Defaults to "" rather than null.
	 */
	private String identifier = "";
	
	/**
	 * PhotoHistoricalService.delete reads this flag and skips the photo counter decrement when it
	 * is true.
	 */
	private boolean imageByFieldImage;

	@Override
	public void setId(int id) {
		this.id = id;
	}

	@Override
	public int getId() {
		return id;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

	public int getSyncCounter() {
		return syncCounter;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setPhotoNumber(int photoNumber) {
		this.photoNumber = photoNumber;
	}

	public int getPhotoNumber() {
		return photoNumber;
	}

	/**
	 * A record with photo number 3 prints as "3", so any list rendered through toString shows only
	 * the number.
	 */
	@Override
	public String toString() {
		return String.valueOf(getPhotoNumber());
	}

	public void setCanSend(boolean canSend) {
		this.canSend = canSend;
	}

	public boolean getCanSend() {
		return canSend;
	}

	public void setActivityHistoricalId(int activityHistoricalId) {
		this.activityHistoricalId = activityHistoricalId;
	}

	public int getActivityHistoricalId() {
		return activityHistoricalId;
	}

	public void setImageByFieldImage(boolean imageByFieldImage) {
		this.imageByFieldImage = imageByFieldImage;
	}

	public boolean isImageByFieldImage() {
		return imageByFieldImage;
	}

}
