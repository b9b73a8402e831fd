package com.cyvavik.umovandroid.model;

/**
 * The agent began executing a task (TASKEXECUTIONHISTORICAL): kept incomplete until an activity of the
 * task is finished, then sent on the next sync.
 */
public class TaskExecutionHistorical implements java.io.Serializable, com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int taskId;
	/** DateFormatter internal format */
	private String dateAndTimeBegin = "";
	/** an activity of the execution was finished: ready for the next sync */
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

	public String getDateAndTimeBegin() {
		return dateAndTimeBegin;
	}

	public void setDateAndTimeBegin(String dateAndTimeBegin) {
		this.dateAndTimeBegin = dateAndTimeBegin;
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

}
