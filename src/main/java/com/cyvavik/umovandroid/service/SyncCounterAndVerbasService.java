package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sync counter: the number of the data package the device is filling. Records made now (answers,
 * medias, replies) carry it; a sync sends the package and the counter moves on. It is kept in the
 * app's preferences once a context is given (getInstance(Context), UMovApplication), and in memory.
 */
public class SyncCounterAndVerbasService {

	private static final String PREFERENCES = "SyncCounterAndVerbas";
	private static final String KEY_SYNC_COUNTER = "syncCounter";

	private static SyncCounterAndVerbasService instance;

	private SharedPreferences preferences;
	private int syncCounter = 1;

	private SyncCounterAndVerbasService() {
	}

	public static synchronized SyncCounterAndVerbasService getInstance() {
		if (instance == null) {
			instance = new SyncCounterAndVerbasService();
		}
		return instance;
	}

	/** The service, kept in the app's preferences from now on. */
	public static synchronized SyncCounterAndVerbasService getInstance(Context context) {
		SyncCounterAndVerbasService service = getInstance();
		if (service.preferences == null && context != null) {
			service.preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
			service.syncCounter = service.preferences.getInt(KEY_SYNC_COUNTER, service.syncCounter);
		}
		return service;
	}

	public synchronized int getSyncCounter() {
		return syncCounter;
	}

	public synchronized void setSyncCounter(int syncCounter) {
		this.syncCounter = syncCounter;
		if (preferences != null) {
			preferences.edit().putInt(KEY_SYNC_COUNTER, syncCounter).apply();
		}
	}

	/** A sync closed the package: the next records go into the next one. Returns the new counter. */
	public synchronized int incrementSyncCounter() {
		setSyncCounter(syncCounter + 1);
		return syncCounter;
	}
}
