package com.cyvavik.umovandroid.sync;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;

/**
 * Told when a SyncController starts and ends. onSyncEnd says whether the server could be reached
 * (connectionOk) and whether it accepted the sync (serverOk).
 */
public interface SyncListener {

	void onSyncBegin();

	void onSyncEnd(boolean connectionOk, boolean serverOk);

	/**
	 * The action that started the sync (its screen shows the messages and is finished after the
	 * sync's message is dismissed), or null.
	 */
	ActionBehavior getActionBehavior();

	/**
	 * An online query to run on the server along with the sync, or null.
	 */
	String getDataOnlineQuery();
}
