package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequesterTimer;
import com.cyvavik.umovandroid.service.ClearDataService;
import com.cyvavik.umovandroid.service.DataService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.view.ActivityLogin;

/**
 * Logs the agent off: stops the automatic syncs and positions, lets go of the session's data
 * (the stored data stays for the next login) and goes back to the login screen, closing the
 * others. With askConfirmation the agent is asked first; with warnPendingData the question also
 * tells what is still waiting to be sent.
 */
public class ActionLogoff extends ActionBehavior {

	private final boolean askConfirmation;
	private final boolean warnPendingData;

	public ActionLogoff(Activity activity, boolean askConfirmation) {
		this(activity, askConfirmation, true);
	}

	public ActionLogoff(Activity activity, boolean askConfirmation, boolean warnPendingData) {
		super(activity, false);
		this.askConfirmation = askConfirmation;
		this.warnPendingData = warnPendingData;
	}

	@Override
	public void run() {
		if (askConfirmation) {
			StringBuilder message = new StringBuilder(LanguageService.getValue(activity, "message.confirmLogoff"));
			if (warnPendingData) {
				DataResult<Void> pendingData = new DataService(activity).verifyPendingSendingData();
				if (!pendingData.isOk()) {
					message.append("\n").append(pendingData.getMessage());
				}
			}
			showConfirmMessage(message.toString());
		} else {
			logoff();
		}
	}

	@Override
	public void onConfirmMessageYes() {
		logoff();
	}

	private void logoff() {
		AutomaticSync.releaseInstance();
		AutomaticallyGeoPositionRequesterTimer.getInstance(activity).stop();
		new ClearDataService(activity).releaseForLogoff();

		Intent intent = new Intent(activity, ActivityLogin.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		getResult().setIntent(intent);
		getResult().setFinishActivity(true);
	}
}
