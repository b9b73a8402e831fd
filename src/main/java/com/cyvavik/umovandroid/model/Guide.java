package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A guide (route): a set of tasks the server hands to the agent for a day; choosing it loads its tasks.
 */
public class Guide implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String description = "";
	private String date = "";
	private int tasksCount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getTasksCount() {
		return tasksCount;
	}

	public void setTasksCount(int tasksCount) {
		this.tasksCount = tasksCount;
	}

	@Override
	public String toString() {
		return description;
	}

}
