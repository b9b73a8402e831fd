package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * Lets go of the session's data when the agent logs off: what the app keeps in memory (the
 * execution on going, the task list, the settings and toggles read once), and the next login is
 * made to check the agent on the server. The stored data stays for the next login.
 */
public class ClearDataService {

	private final Context context;

	public ClearDataService(Context context) {
		this.context = context;
	}

	public void releaseForLogoff() {
		TaskExecutionManager.clearExecution();
		new TaskService(context).clearTasksListInMemory();
		new PhotoHistoricalService(context).releasePhotosHistoricals();
		FieldHistoricalService.releaseCurrentFieldHistoricals();
		SystemParametersService.release();
		FeatureToggleService.release();
		new AgentService(context).setLoginAgent(null);
		new MobileParametersService(context).setNextLoginNeedsToBeOnline(true);
	}
}
