/*
 * Checks the code and passwords locally, then sends workspace, user, trimmed code and password to
 * the account service's sms-reset/confirm call. On success the stored agent takes the new password
 * when the logins match, and the login screen opens in place of this one. Every failure ends with
 * a message and leaves the screen open.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityLogin;

import java.util.LinkedHashMap;
import java.util.Map;

import me.umov.auth.client.model.LoginResponse;

/**
 * Sets a new password with the code the user received by SMS: the server checks the code; the
 * agent stored on the device (same login) takes the new password too. Then the login screen opens.
 */
public class ActionConfirmResetPasswordUsingSMS extends LinkedAction {

	private final String workspace;
	private final String user;
	private final String code;
	private final String password;
	private final String passwordConfirmation;

	public ActionConfirmResetPasswordUsingSMS(Activity activity, String workspace, String user, String code, String password, String passwordConfirmation) {
		super(activity);
		this.workspace = workspace;
		this.user = user;
		this.code = code;
		this.password = password;
		this.passwordConfirmation = passwordConfirmation;
	}

	@Override
	public void doAction() {
		// Only the code is trimmed; the password is checked just for being empty, so "  " passes
		// as a password.
		if (code.trim().isEmpty() || password.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(activity, "message.incompleteData"));
			return;
		}
		// A null confirmation never equals the password, so it shows the mismatch message.
		if (!password.equals(passwordConfirmation)) {
			getResult().setMessage(LanguageService.getValue(activity, "newUserRegistration.passwordsDontMatch"));
			return;
		}
		// LinkedHashMap keeps the keys in the order they are put.
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("workspace", workspace);
		request.put("user", user);
		request.put("code", code.trim());
		request.put("password", password);
		LoginResponse response = new AuthService(activity).callAccountService("sms-reset/confirm", request);
		// A null response is read as no connection.
		if (response == null) {
			getResult().setMessage(LanguageService.getValue(activity, "message.noConnection"));
		} else if (!response.isSuccess()) {
			getResult().setMessage(response.getMessage());
		} else {
			AgentService agentService = new AgentService(activity);
			Agent agent = agentService.getAgent();
			// Logins are compared ignoring case, so "AGENT01" on the device matches "agent01" from
			// the server.
			if (agent != null && response.getLogin().equalsIgnoreCase(agent.getLogin())) {
				agent.setPassword(password);
				agentService.update(agent);
			}
			getResult().setMessage(LanguageService.getValue(activity, "resetPasswordSms.success"));
			getResult().setIntent(new Intent(activity, ActivityLogin.class));
			// The reset screen closes, so going back from the login screen does not return to it.
			getResult().setFinishActivity(true);
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
