package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex;

/**
 * One execution of an activity of a task (ACTIVITYHISTORICAL): started when the activity starts,
 * completed when it is finished, then sent on the next sync with its answers (FieldHistorical),
 * photos and geo positions, which point at it by id.
 */
public class ActivityHistorical implements BaseEntity, AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int taskId;
	private int activityId;
	/** DateFormatter internal format */
	private String dateAndTimeBegin = "";
	private String dateAndTimeEnd = "";
	/** the activity was finished */
	private boolean completed;
	/** the sync that sends it */
	private int syncCounter;
	/** closed for sending */
	private boolean canSend;
	/** the server marks the task returned from field */
	private boolean changeStatusToReturnedFromField;
	/** a finished execution that can no longer be edited */
	private boolean blockActivityTaskExecutionEdit;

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

	public String getDateAndTimeBegin() {
		return dateAndTimeBegin;
	}

	public void setDateAndTimeBegin(String dateAndTimeBegin) {
		this.dateAndTimeBegin = dateAndTimeBegin;
	}

	public String getDateAndTimeEnd() {
		return dateAndTimeEnd;
	}

	public void setDateAndTimeEnd(String dateAndTimeEnd) {
		this.dateAndTimeEnd = dateAndTimeEnd;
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

	public boolean isChangeStatusToReturnedFromField() {
		return changeStatusToReturnedFromField;
	}

	public void setChangeStatusToReturnedFromField(boolean changeStatusToReturnedFromField) {
		this.changeStatusToReturnedFromField = changeStatusToReturnedFromField;
	}

	public boolean isBlockActivityTaskExecutionEdit() {
		return blockActivityTaskExecutionEdit;
	}

	public void setBlockActivityTaskExecutionEdit(boolean blockActivityTaskExecutionEdit) {
		this.blockActivityTaskExecutionEdit = blockActivityTaskExecutionEdit;
	}

}
