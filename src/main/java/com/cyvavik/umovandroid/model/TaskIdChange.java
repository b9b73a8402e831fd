package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A task created on the device got its server id on sync: the rows that point at currentId (the
 * device's id) move to newId.
 */
public class TaskIdChange implements Serializable {

	private static final long serialVersionUID = 1L;

	private int currentId;
	private int newId;

	public TaskIdChange() {
	}

	public TaskIdChange(int currentId, int newId) {
		this.currentId = currentId;
		this.newId = newId;
	}

	public int getCurrentId() {
		return currentId;
	}

	public int getNewId() {
		return newId;
	}
}
