package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * Result of a call to a multimedia external connector: whether it went well, the data it brought
 * (a token or a value), the message to show otherwise, and whether the agent must log off (a
 * third-party token that could not be renewed).
 */
public class GeneralStatusMessageAndDataFromMultimediaExternalConnectorService implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean ok;
	private String data;
	private String message;
	private boolean mustDoLogoff;

	public GeneralStatusMessageAndDataFromMultimediaExternalConnectorService() {
	}

	public GeneralStatusMessageAndDataFromMultimediaExternalConnectorService(boolean ok, String data) {
		this.ok = ok;
		this.data = data;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMustDoLogoff(boolean mustDoLogoff) {
		this.mustDoLogoff = mustDoLogoff;
	}
}
