package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.sync.SyncController;

/**
 * Sends the agent's reply just written on the messages screen: a sync (the replies not sent yet go
 * with it, SyncDataSender), which also brings the new messages. The reply is on the screen already;
 * a failure shows SyncController's message and leaves the reply to be sent on the next sync.
 */
public class ActionSyncResponseMessages extends LinkedAction {

	public ActionSyncResponseMessages(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	@Override
	public void doAction() {
		SyncController syncController = new SyncController(getActivity(), SyncController.STAT_MESSAGES);
		syncController.sync();
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
