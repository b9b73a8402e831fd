package com.cyvavik.umovandroid.action;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.cyvavik.umovandroid.type.ActionMessageType;

/**
 * What a LinkedAction leaves to be done once it has run, on the UI thread: a message to show, a
 * screen to open, a list to offer, the next action to run and whether its screen closes.
 */
public class LinkedActionResult {

	private ActionMessage message;
	private Intent intent;
	private LinkedAction nextAction;
	private boolean finishActivity;
	private BaseAdapter baseAdapter;
	private String baseAdapterTitle;
	private boolean baseAdapterCancelable;

	public void setMessage(String text) {
		this.message = text == null ? null : new ActionMessage(text);
	}

	/**
	 * A plain message whose dismissal calls the callback.
	 */
	public void setMessage(String text, ActionMessage.ActionMessageCallback callback) {
		this.message = new ActionMessage(null, text, ActionMessageType.SIMPLE, callback);
	}

	public void setMessage(ActionMessage message) {
		this.message = message;
	}

	public ActionMessage getMessage() {
		return message;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}

	public void setNextAction(LinkedAction nextAction) {
		this.nextAction = nextAction;
	}

	public LinkedAction getNextAction() {
		return nextAction;
	}

	public void setFinishActivity(boolean finishActivity) {
		this.finishActivity = finishActivity;
	}

	public boolean isFinishActivity() {
		return finishActivity;
	}

	/**
	 * A list to show in a dialog with the title; its rows report to the screen through the
	 * adapter.
	 */
	public void setBaseAdapter(BaseAdapter baseAdapter, String title, boolean cancelable) {
		this.baseAdapter = baseAdapter;
		this.baseAdapterTitle = title;
		this.baseAdapterCancelable = cancelable;
	}

	public BaseAdapter getBaseAdapter() {
		return baseAdapter;
	}

	public String getBaseAdapterTitle() {
		return baseAdapterTitle;
	}

	public boolean isBaseAdapterCancelable() {
		return baseAdapterCancelable;
	}

	public boolean isEmpty() {
		return message == null && intent == null && nextAction == null && !finishActivity && baseAdapter == null;
	}
}
