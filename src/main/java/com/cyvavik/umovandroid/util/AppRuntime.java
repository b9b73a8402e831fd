package com.cyvavik.umovandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * What the app keeps in memory while its process lives. When Android ends the process and later
 * brings back an inner screen, that memory (agent, task in execution, ...) is gone: the app must
 * then start again from its launcher screen.
 */
public class AppRuntime {

	private static boolean startedFromLauncher = false;

	private static final String PREFERENCES = "uMovAppRuntime";

	private final Context context;

	public AppRuntime(Context context) {
		this.context = context;
	}

	/**
	 * True for a screen that comes back in a process that the launcher screen did not start.
	 */
	public boolean mustForceRestart() {
		if (startedFromLauncher)
			return false;
		if (context instanceof Activity && isLauncherIntent(((Activity) context).getIntent())) {
			startedFromLauncher = true;
			return false;
		}
		return true;
	}

	/**
	 * The city, state and country that narrow the address field's searches: those of the agent's
	 * last position looked up, or of the last address chosen. Kept while the process lives.
	 */
	private static String addressSectionFieldCityContext;
	private static String addressSectionFieldStateContext;
	private static String addressSectionFieldCountryContext;

	public String getAddressSectionFieldCityContext() {
		return addressSectionFieldCityContext;
	}

	public void setAddressSectionFieldCityContext(String cityContext) {
		addressSectionFieldCityContext = cityContext;
	}

	public String getAddressSectionFieldStateContext() {
		return addressSectionFieldStateContext;
	}

	public void setAddressSectionFieldStateContext(String stateContext) {
		addressSectionFieldStateContext = stateContext;
	}

	public String getAddressSectionFieldCountryContext() {
		return addressSectionFieldCountryContext;
	}

	public void setAddressSectionFieldCountryContext(String countryContext) {
		addressSectionFieldCountryContext = countryContext;
	}

	/**
	 * Whether the search menu's explication (TTFocusAnimationView) was shown and the agent asked
	 * not to see it again. Kept in the app's preferences, so it holds across runs.
	 */
	public boolean isShowedSearchBarAnimation() {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("searchBarAnimationShowed", false);
	}

	public void setSearchBarAnimationShowed(boolean showed) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putBoolean("searchBarAnimationShowed", showed).apply();
	}

	/**
	 * Set by the Vibra combo validation (VibraComboService) when every combo of the section is
	 * within its limits. Kept while the process lives.
	 */
	private static boolean vibraComboSectionCompleted;

	public void setVibraComboSectionCompleted(boolean completed) {
		vibraComboSectionCompleted = completed;
	}

	/** The agent declined the optional update: it is not offered again while the process lives. */
	private static boolean optionalUpdateVersionMessageAlreadyShowed;

	public boolean isOptionalUpdateVersionMessageAlreadyShowed() {
		return optionalUpdateVersionMessageAlreadyShowed;
	}

	public void setOptionalUpdateVersionMessageAlreadyShowed(boolean showed) {
		optionalUpdateVersionMessageAlreadyShowed = showed;
	}

	private boolean isLauncherIntent(Intent intent) {
		return intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
	}
}
