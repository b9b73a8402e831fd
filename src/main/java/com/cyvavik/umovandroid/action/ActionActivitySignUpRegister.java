/*
 * Checks the sign-up values in the bundle in a fixed order: required fields, login form, password
 * confirmation, then e-mail form. The first failure stops the action and leaves its message in the
 * result. Valid data goes to the account service as a map. On success the result holds a message,
 * the login screen intent and the closing of this screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyvavik.umovandroid.service.AuthService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.ActivityLogin;

import java.util.LinkedHashMap;
import java.util.Map;

import me.umov.auth.client.model.LoginResponse;

/**
 * Checks the sign-up form (ActivitySignUp's BUNDLE_* values) and registers the new user on the
 * server; on success the login screen opens for the new login ("login.workspace").
 */
public class ActionActivitySignUpRegister extends LinkedAction {

	private final Bundle signUpData;

	public ActionActivitySignUpRegister(Activity activity, Bundle signUpData) {
		super(activity);
		this.signUpData = signUpData;
	}

	@Override
	public void doAction() {
		// Login and e-mail are trimmed, but the password is compared and sent exactly as typed.
		String login = signUpData.getString("BUNDLE_LOGIN", "").trim();
		String password = signUpData.getString("BUNDLE_PASSWORD", "");
		String email = signUpData.getString("BUNDLE_EMAIL", "").trim();
		if (TextUtils.isEmpty(signUpData.getString("BUNDLE_USERNAME", "").trim()) || login.isEmpty() || password.isEmpty()) {
			getResult().setMessage(LanguageService.getValue(activity, "newUserRegistration.requiredFields"));
			return;
		}
		// The agent logs in as "login.workspace": a login of its own may hold no dot, space, '&' or '='.
		if (!login.equals(email) && !login.matches("[^.\\s&=]+")) {
			getResult().setMessage(LanguageService.getValue(activity, "newUserRegistration.invalidLogin"));
			return;
		}
		// The confirmation is read without a default, so a missing one is null and never equals
		// the password.
		if (!password.equals(signUpData.getString("BUNDLE_PASSWORD_CONFIRMATION"))) {
			getResult().setMessage(LanguageService.getValue(activity, "newUserRegistration.passwordsDontMatch"));
			return;
		}
		if (!email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			getResult().setMessage(LanguageService.getValue(activity, "newUserRegistration.invalidEmail"));
			return;
		}
		// Every bundle key is sent with the "BUNDLE_" prefix cut off and lowercased, so
		// "BUNDLE_EMAIL" becomes "email". The LinkedHashMap keeps the bundle's key order.
		Map<String, String> request = new LinkedHashMap<String, String>();
		for (String key : signUpData.keySet()) {
			Object value = signUpData.get(key);
			String text = value == null ? "" : String.valueOf(value);
			request.put(key.substring("BUNDLE_".length()).toLowerCase(), key.startsWith("BUNDLE_PASSWORD") ? text : text.trim());
		}
		LoginResponse response = new AuthService(activity).callAccountService("signup", request);
		// A null response means the service gave no reply, which is reported as no connection.
		if (response == null) {
			getResult().setMessage(LanguageService.getValue(activity, "message.noConnection"));
		} else if (!response.isSuccess()) {
			getResult().setMessage(response.getMessage());
		} else {
			getResult().setMessage(LanguageService.getValue(activity, "newUserRegistration.success", response.getLogin()));
			getResult().setIntent(new Intent(activity, ActivityLogin.class));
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
