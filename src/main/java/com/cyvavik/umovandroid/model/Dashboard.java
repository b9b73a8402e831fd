package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * A dashboard of the management panel: a web page the agent opens from the menu.
 */
public class Dashboard implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String description = "";
	private String url = "";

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

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return description;
	}

}
