package com.cyvavik.umovandroid.model;

/**
 * The first record of a sync answer (entity 1): whether the server accepted the sync, and its
 * message to the agent (a refusal's reason, or a notice).
 */
public class EntityOne {

	private boolean syncOk;
	private String message = "";

	public boolean isSyncOk() {
		return syncOk;
	}

	public void setSyncOk(boolean syncOk) {
		this.syncOk = syncOk;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
