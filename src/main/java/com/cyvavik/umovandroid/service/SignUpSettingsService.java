/*
 * Builds the sign-up form's settings: eight inputs, each with a hint text in the agent's language
 * and a visible flag, plus seven on/off options. Every flag is read through
 * SettingsPropertiesService.loadProperty and parsed by flag, with a default for keys that are
 * absent.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.model.settingsproperties.SignUpSettings;

/**
 * Reads the sign-up form's settings from the app's settings file (signUp.* keys). An input's hint is
 * the text "signUp.hint.NAME" in the agent's language; signUp.NAME.visible=false hides it.
 */
public class SignUpSettingsService {

	private final Context context;
	private final SettingsPropertiesService settingsPropertiesService;

	public SignUpSettingsService(Context context) {
		this.context = context;
		this.settingsPropertiesService = new SettingsPropertiesService(context);
	}

	public SignUpSettings getSignUpSettings() {
		SignUpSettings signUpSettings = new SignUpSettings();
		signUpSettings.setUser(field("user"));
		signUpSettings.setLogin(field("login"));
		signUpSettings.setPassword(field("password"));
		signUpSettings.setConfirmPassword(field("confirmPassword"));
		signUpSettings.setEmail(field("email"));
		signUpSettings.setIdd(field("idd"));
		signUpSettings.setDdd(field("ddd"));
		signUpSettings.setPhone(field("phone"));
		// These options are off unless the file turns them on.
		signUpSettings.setHideEnvironmentField(flag("signUp.hideEnvironmentField", false));
		signUpSettings.setShowExtraDataSignup(flag("signUp.showExtraDataSignup", false));
		signUpSettings.setUseEmailAsLoginAndAlternativeIdentifierOnSignUp(flag("signUp.useEmailAsLoginAndAlternativeIdentifierOnSignUp", false));
		signUpSettings.setMemorizeUserPasswordOnSignUpApiRequest(flag("signUp.memorizeUserPasswordOnSignUpApiRequest", false));
		signUpSettings.setUsingMaskCPF(flag("signUp.usingMaskCPF", false));
		signUpSettings.setUsingMaskCNPJ(flag("signUp.usingMaskCNPJ", false));
		signUpSettings.setUsingMaxAndMinFromPhoneField(flag("signUp.usingMaxAndMinFromPhoneField", false));
		return signUpSettings;
	}

	private SignUpSettings.Field field(String name) {
		// An input is visible unless its signUp.NAME.visible key says otherwise.
		return new SignUpSettings.Field(LanguageService.getValue(context, "signUp.hint." + name), flag("signUp." + name + ".visible", true));
	}

	private boolean flag(String key, boolean defaultValue) {
		String value = settingsPropertiesService.loadProperty(key);
		// Only "true", in any case, turns a flag on; a present value such as "yes" or "1" turns it
		// off, and only an absent key gives the default.
		return value == null ? defaultValue : value.equalsIgnoreCase("true");
	}
}
