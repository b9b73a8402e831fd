package com.cyvavik.umobileutil.expressions.result;

/**
 * Base of the expression results: whether the expression could be evaluated, and the message
 * that tells why it could not.
 */
public class Result {

	private boolean valid;

	private String message;

	protected Result(boolean valid, String message) {
		this.valid = valid;
		this.message = message;
	}

	public boolean isValid() {
		return valid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
