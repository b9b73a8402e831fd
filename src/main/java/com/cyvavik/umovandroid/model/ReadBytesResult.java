package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * The outcome of reading a file or a photo: its bytes, or the message telling why they could not be read.
 */
public class ReadBytesResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message = "";
	private byte[] data;

	public ReadBytesResult() {
	}

	public ReadBytesResult(boolean success, String message, byte[] data) {
		this.success = success;
		this.message = message;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

}
