/*
 * Mutable holder for the ids of the task, activity task, section, item and subgroup currently in
 * progress. Each id is an int that reads 0 until set. Nothing checks that the ids belong together.
 * Unlike the other models shown, it does not implement Serializable.
 */
package com.cyvavik.umovandroid.model;

public class TaskExecutionState {

	/**
	 * The setters can be called in any order; each stores its value on its own without touching
	 * the others.
	 */
	private int currentTaskId;
	private int currentActivityTaskId;
	private int currentSectionId;
	private int currentItemId;
	private int currentSubgroupId;

	public void setCurrentTaskId(int currentTaskId) {
		this.currentTaskId = currentTaskId;
	}

	public int getCurrentTaskId() {
		return currentTaskId;
	}

	public void setCurrentActivityTaskId(int currentActivityTaskId) {
		this.currentActivityTaskId = currentActivityTaskId;
	}

	public int getCurrentActivityTaskId() {
		return currentActivityTaskId;
	}

	public void setCurrentSectionId(int currentSectionId) {
		this.currentSectionId = currentSectionId;
	}

	public int getCurrentSectionId() {
		return currentSectionId;
	}

	public void setCurrentItemId(int currentItemId) {
		this.currentItemId = currentItemId;
	}

	public int getCurrentItemId() {
		return currentItemId;
	}

	public void setCurrentSubgroupId(int currentSubgroupId) {
		this.currentSubgroupId = currentSubgroupId;
	}

	public int getCurrentSubgroupId() {
		return currentSubgroupId;
	}

}
