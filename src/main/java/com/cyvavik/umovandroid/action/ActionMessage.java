package com.cyvavik.umovandroid.action;

import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * A message that a LinkedAction leaves in its result, shown once the action has run. The callback
 * hears how it was dismissed: true for OK/Yes, false for No or cancel.
 */
public class ActionMessage {

	public interface ActionMessageCallback {
		void onMessageDismissed(boolean confirmed);
	}

	private final String title;
	private final String text;
	private final ActionMessageType type;
	private final ActionMessageCallback callback;

	public ActionMessage(String title, String text, ActionMessageType type, ActionMessageCallback callback) {
		this.title = title;
		this.text = text;
		this.type = type == null ? ActionMessageType.SIMPLE : type;
		this.callback = callback;
	}

	public ActionMessage(String text) {
		this(null, text, ActionMessageType.SIMPLE, null);
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public ActionMessageType getType() {
		return type;
	}

	public ActionMessageCallback getCallback() {
		return callback;
	}
}
