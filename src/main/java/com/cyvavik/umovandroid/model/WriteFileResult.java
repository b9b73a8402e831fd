package com.cyvavik.umovandroid.model;

import java.io.Serializable;

/**
 * The outcome of writing a file: the file written, or the message telling why it could not be written.
 */
public class WriteFileResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message = "";
	private String fileNameWithPath = "";

	public WriteFileResult() {
	}

	public WriteFileResult(boolean success, String message, String fileNameWithPath) {
		this.success = success;
		this.message = message;
		this.fileNameWithPath = fileNameWithPath;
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

	public String getFileNameWithPath() {
		return fileNameWithPath;
	}

	public void setFileNameWithPath(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
	}

}
