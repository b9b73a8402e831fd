package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;
import com.cyvavik.umobileutil.theme.CustomTheme;

/**
 * The app's colours and icon groups: the defaults of CustomTheme, overridden by the settings file's
 * customTheme.* entries.
 */
public class CustomThemeService {

	private final Context context;

	public CustomThemeService(Context context) {
		this.context = context;
	}

	public CustomTheme getCustomTheme() {
		SettingsProperties settings = new SettingsPropertiesService(context).getSettingsProperties();
		CustomTheme theme = new CustomTheme();
		if (settings.getCustomThemeBackgroundColor() != null)
			theme.setBackgroundColor(settings.getCustomThemeBackgroundColor());
		if (settings.getCustomThemeFooterBackgroundColor() != null)
			theme.setFooterBackgroundColor(settings.getCustomThemeFooterBackgroundColor());
		if (settings.getCustomThemeComponentsPrimaryColor() != null)
			theme.setComponentsPrimaryColor(settings.getCustomThemeComponentsPrimaryColor());
		if (settings.getCustomThemeComponentsSecondaryColor() != null)
			theme.setComponentsSecondaryColor(settings.getCustomThemeComponentsSecondaryColor());
		if (settings.getCustomThemeComponentsTertiaryColor() != null)
			theme.setComponentsTertiaryColor(settings.getCustomThemeComponentsTertiaryColor());
		if (settings.getCustomThemeTextsInsideComponentsColor() != null)
			theme.setTextsInsideComponentsColor(settings.getCustomThemeTextsInsideComponentsColor());
		if (settings.getCustomThemeIconsGroup() != null)
			theme.setIconsGroup(settings.getCustomThemeIconsGroup());
		if (settings.getCustomThemeButtonsIconsGroup() != null)
			theme.setButtonsIconsGroup(settings.getCustomThemeButtonsIconsGroup());
		return theme;
	}
}
