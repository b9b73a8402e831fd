package com.cyvavik.umovandroid.model.eca;

import java.io.Serializable;

/**
 * An action of an ECA rule, received from the server with the platform events: when the platform
 * event eventId happens, the connector connectorId runs (in sequence order). Kept in ECAACTION.
 */
public class Action implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private int eventId;
	private long connectorId;
	private int sequence;
	private String description = "";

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

	public long getConnectorId() {
		return connectorId;
	}

	public void setConnectorId(long connectorId) {
		this.connectorId = connectorId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
