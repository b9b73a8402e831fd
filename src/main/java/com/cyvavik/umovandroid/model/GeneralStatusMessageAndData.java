package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * The outcome of a check: whether it went well, the message to show otherwise, and the data it brought.
 */
public class GeneralStatusMessageAndData implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean ok = true;
	private String message = "";
	private Object data;

	public GeneralStatusMessageAndData() {
	}

	public GeneralStatusMessageAndData(boolean ok, String message) {
		this.ok = ok;
		this.message = message;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

}
