package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.TaskService;
import com.cyvavik.umovandroid.view.ActivityMenu;
import com.cyvavik.umovandroid.view.ActivitySplashScreen;

/**
 * Android recreated a screen after it had ended the app's process: what the app kept in memory
 * (the execution, the task list) is gone, so the app starts over. An agent that had signed in goes
 * back to the main menu; otherwise the app starts from its first screen. Every screen of the old
 * task is closed.
 */
public class ActionRestartAppAfterAndroidRestoreContext extends LinkedAction {

	private final Agent agent;

	public ActionRestartAppAfterAndroidRestoreContext(Activity activity, Agent agent) {
		super(activity, false);
		this.agent = agent;
	}

	@Override
	public void doAction() {
		TaskExecutionManager.clearExecution();
		new TaskService(getActivity()).clearTasksListInMemory();

		boolean signedIn = agent != null && !TextUtils.isEmpty(agent.getLogin());
		Intent intent = new Intent(getActivity(), signedIn ? ActivityMenu.class : ActivitySplashScreen.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getResult().setIntent(intent);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
