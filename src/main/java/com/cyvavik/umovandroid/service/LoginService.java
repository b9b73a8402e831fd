package com.cyvavik.umovandroid.service;

import android.content.Context;

/** How the agent signs in (the login settings of the app's settings file). */
public class LoginService {

	private final SettingsPropertiesService settingsPropertiesService;

	public LoginService(Context context) {
		this.settingsPropertiesService = new SettingsPropertiesService(context);
	}

	/**
	 * The app's own login screen can be reached (so logging off leads somewhere): not when the
	 * agent signs in through Microsoft Active Directory.
	 */
	public boolean isLoginScreenAvailable() {
		return !settingsPropertiesService.getSettingsProperties().getLoginSettings().isDoLoginOnMicrosoftActiveDirectory();
	}
}
