package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;

/** One row of an online query's answer: what the list shows, and its details ('#' breaks lines). */
public class ListItemOnlineQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String description;
	private final String details;

	public ListItemOnlineQuery(String description, String details) {
		this.description = description;
		this.details = details;
	}

	public String getDetails() {
		return details;
	}

	@Override
	public String toString() {
		return description;
	}
}
