package com.cyvavik.umovandroid.action.constraint;

import com.cyvavik.umovandroid.action.LinkedAction;

/**
 * The answer of an ActionConstraint: whether the action may run, the message to show when it may
 * not, and the action to run instead.
 */
public class ActionConstraintResult {

	private final boolean valid;
	private final String message;
	private LinkedAction redirectionAction;

	public ActionConstraintResult(boolean valid) {
		this(valid, null);
	}

	public ActionConstraintResult(boolean valid, String message) {
		this.valid = valid;
		this.message = message;
	}

	public boolean isValid() {
		return valid;
	}

	public String getMessage() {
		return message;
	}

	public LinkedAction getRedirectionAction() {
		return redirectionAction;
	}

	public void setRedirectionAction(LinkedAction redirectionAction) {
		this.redirectionAction = redirectionAction;
	}
}
