/*
 * Handles the forced password change: the typed passwords are checked against the agent stored on
 * the device, then a change-password sync carries the new one to the server. The rest runs in the
 * sync listener. passwordChanged runs only when both the connection and the server succeed; it
 * stores the password, clears the flag, starts the automatic timers and opens the menu. On any
 * failure nothing on the device is changed.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyvavik.umobileutil.util.ValuesValidator;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.geoposition.AutomaticallyGeoPositionRequesterTimer;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.sync.AutomaticSync;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.view.ActivityMenu;

/**
 * OK on the forced password change: checks the three passwords, sends the new one to the server
 * (a sync that carries it) and, once the server took it, stores it on the agent, clears the
 * change-password flag and opens the main menu.
 */
public class ActionActivityChangePasswordOk extends ActionBehavior {

	private final String currentPassword;
	private final String newPassword;
	private final String repeatNewPassword;
	private final AgentService agentService;

	public ActionActivityChangePasswordOk(Activity activity, String currentPassword, String newPassword, String repeatNewPassword) {
		super(activity, true);
		this.currentPassword = currentPassword;
		this.newPassword = newPassword;
		this.repeatNewPassword = repeatNewPassword;
		this.agentService = new AgentService(activity);
	}

	@Override
	public void run() {
		// Without a current agent there is no stored password to compare with, so the change stops
		// here.
		final Agent agent = agentService.getCurrentAgent();
		if (agent == null) {
			showMessage(LanguageService.getValue(activity, "message.incorrectUser"));
			return;
		}
		String message = validate(agent);
		if (message != null) {
			showMessage(message);
			return;
		}

		// The new password is handed to the controller before sync(), so the sync can carry it.
		SyncController syncController = new SyncController(activity, SyncController.STAT_CHANGE_PASSWORD, agent);
		syncController.setNewPassword(newPassword);
		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {
			}

			// Both flags must be true. If the connection works but the server refuses, the old
			// password stays stored.
			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				if (connectionOk && serverOk) {
					passwordChanged(agent);
				}
			}

			public ActionBehavior getActionBehavior() {
				return ActionActivityChangePasswordOk.this;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();
	}

	/**
	 * The first problem with the typed passwords, or null when they can be sent.
	 */
	private String validate(Agent agent) {
		// The checks run in a fixed order and the first failure is returned, so an empty field is
		// reported before a wrong current password.
		if (TextUtils.isEmpty(currentPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(repeatNewPassword)) {
			return LanguageService.getValue(activity, "message.incompleteData") + " " + LanguageService.getValue(activity, "changePassword.typeAllPasswords");
		}
		// Exact, case-sensitive comparison with the password stored on the device.
		if (!currentPassword.equals(agent.getPassword())) {
			return LanguageService.getValue(activity, "changePassword.incorrectCurrentPassword");
		}
		ValuesValidator valuesValidator = new ValuesValidator();
		// '&' and '=' are refused on top of the validator's characters; e.g. "ab&cd" fails here.
		if (valuesValidator.containsInvalidCharacters(newPassword) || newPassword.indexOf('&') != -1 || newPassword.indexOf('=') != -1) {
			return LanguageService.getValue(activity, "message.passwordInvalidChars");
		}
		if (!newPassword.equals(repeatNewPassword)) {
			return LanguageService.getValue(activity, "changePassword.passwordsDoNotMatch");
		}
		// Reached only once the new and repeated passwords match, so reusing the current password
		// is the last check.
		if (newPassword.equals(currentPassword)) {
			return LanguageService.getValue(activity, "changePassword.samePassword");
		}
		return null;
	}

	private void passwordChanged(Agent agent) {
		// Stored only after the server accepted it, so a refused change leaves the old password
		// usable on the device.
		agent.setPassword(newPassword);
		agentService.update(agent);

		SystemParametersService systemParametersService = new SystemParametersService(activity);
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		// The flag is cleared only after the agent's new password has been saved.
		systemParameters.setChangePassword(false);
		systemParametersService.update(systemParameters);

		// What the login does on its way to the menu: automatic positions and syncs start.
		AutomaticallyGeoPositionRequesterTimer.getInstance(activity).start();
		// The period comes from the same parameters that were just saved.
		AutomaticSync.getInstance().start(systemParameters.getAutomaticSyncPeriod());

		// Set before the menu starts, so the change screen is finished when the action ends.
		this.setActivityMustBeFinishedAfterAction(true);
		activity.startActivity(new Intent(activity, ActivityMenu.class));
	}
}
