package com.cyvavik.umovandroid.model.eca;

import java.io.Serializable;

/**
 * A platform event received from the server (PlatformEventExtractor) and kept in PLATFORMEVENT.
 * The row is keyed by id; eventId is the event the server names, which the sync keeps or drops.
 */
public class PlatformEvent implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int eventId;
	private String description = "";
	private int executionType;
	private boolean showMessage;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getExecutionType() {
		return executionType;
	}

	public void setExecutionType(int executionType) {
		this.executionType = executionType;
	}

	public boolean isShowMessage() {
		return showMessage;
	}

	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}
}
