/*
 * Records one media answer kept as a file on the device: the task, activity run, section, item and
 * field it answers, the kind of media and the path of its file. mediaTypeOfFieldType turns a
 * field's type code into one of the MEDIA_TYPE_* values. state uses the same numbers as
 * FieldHistorical, so a media and its field answer can be compared directly.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;
import java.io.Serializable;

/**
 * A media answer (photo, drawing, audio, video, document) kept as a file: the answer to a field
 * (FieldHistorical) keeps its id as value. It goes to the server with the medias of the sync: STATE_INCOMPLETE
 * while its activity runs, STATE_COMPLETED when the activity is finished, STATE_READY_TO_BE_SENT after.
 */
public class MediaHistorical implements Serializable, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int taskId;
	private int activityId;
	private int activityHistoricalId;
	private int sectionId;
	private int itemId;
	/**
	 * This reference is a long while the others are int, so narrowing it to int when copying could
	 * lose its value.
	 */
	private long groupingDuplicateItemId;
	private int fieldId;
	/** MEDIA_TYPE_* */
	private int mediaType;
	private String fileNameWithPath = "";
	private String identifier = "";
	/** FieldHistorical.STATE_* */
	private int state;
	private int syncCounter;

	public static final int MEDIA_TYPE_IMAGE = 0;
	public static final int MEDIA_TYPE_AUDIO = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;
	public static final int MEDIA_TYPE_DOCUMENT = 3;

	/**
	 * Aliases of FieldHistorical's states, so setState takes the same numbers the field answer
	 * uses, and a media's state can be set from its answer's state or compared with it without
	 * mapping.
	 */
	public static final int STATE_INCOMPLETE = FieldHistorical.STATE_INCOMPLETE;
	public static final int STATE_COMPLETED = FieldHistorical.STATE_COMPLETED;
	public static final int STATE_READY_TO_BE_SENT = FieldHistorical.STATE_READY_TO_BE_SENT;

	/** The media type of a field type (I image, AR audio, VD video, DC document). */
	public static int mediaTypeOfFieldType(String fieldType) {
		// The checks ignore case, so "vd" or "Vd" give MEDIA_TYPE_VIDEO. A null type, "I" or any
		// other code falls through every check to MEDIA_TYPE_IMAGE, because
		// "AR".equalsIgnoreCase(null) is false.
		if ("AR".equalsIgnoreCase(fieldType)) {
			return MEDIA_TYPE_AUDIO;
		}
		if ("VD".equalsIgnoreCase(fieldType)) {
			return MEDIA_TYPE_VIDEO;
		}
		if ("DC".equalsIgnoreCase(fieldType)) {
			return MEDIA_TYPE_DOCUMENT;
		}
		return MEDIA_TYPE_IMAGE;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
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

	public int getSectionId() {
		return sectionId;
	}

	public void setSectionId(int sectionId) {
		this.sectionId = sectionId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public long getGroupingDuplicateItemId() {
		return groupingDuplicateItemId;
	}

	public void setGroupingDuplicateItemId(long groupingDuplicateItemId) {
		this.groupingDuplicateItemId = groupingDuplicateItemId;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public String getFileNameWithPath() {
		return fileNameWithPath;
	}

	public void setFileNameWithPath(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getSyncCounter() {
		return syncCounter;
	}

	public void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
	}

}
