package com.cyvavik.umovandroid.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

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

	/**
	 * The list icon named name (a drawable), in the theme's icon group when there is one
	 * ("name_white", "name_black", "name_gray"); null when there is no such drawable.
	 */
	public Bitmap getIcon(String name) {
		int id = getDrawableIdByGroup(name, iconsGroupSuffix(getCustomTheme().getIconsGroup()));
		return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
	}

	/**
	 * The drawable id of the button icon named name in the theme's buttons icon group, or of name
	 * itself; 0 when there is none.
	 */
	public int getDrawableIdByButtonsIconsGroup(String name) {
		return getDrawableIdByGroup(name, buttonsIconsGroupSuffix(getCustomTheme().getButtonsIconsGroup()));
	}

	/**
	 * The text painted in the theme's primary colour (menu titles).
	 */
	public CharSequence getTextWithThemePrimaryColor(String text) {
		if (text == null)
			return null;
		SpannableString spannable = new SpannableString(text);
		spannable.setSpan(new ForegroundColorSpan(getComponentsPrimaryColorInARGB()), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public int getComponentsPrimaryColorInARGB() {
		return getCustomTheme().getComponentsPrimaryColor() | 0xFF000000;
	}

	private int getDrawableIdByGroup(String name, String suffix) {
		if (name == null)
			return 0;
		int id = 0;
		if (suffix != null)
			id = context.getResources().getIdentifier(name + suffix, "drawable", context.getPackageName());
		if (id == 0)
			id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		return id;
	}

	private static String iconsGroupSuffix(int group) {
		switch (group) {
		case CustomTheme.ICONS_WHITE_GROUP:
			return "_white";
		case CustomTheme.ICONS_BLACK_GROUP:
			return "_black";
		case CustomTheme.ICONS_GRAY_GROUP:
			return "_gray";
		default:
			return null;
		}
	}

	private static String buttonsIconsGroupSuffix(int group) {
		switch (group) {
		case CustomTheme.BUTTONS_ICONS_WHITE_GROUP:
			return "_white";
		case CustomTheme.BUTTONS_ICONS_BLACK_GROUP:
			return "_black";
		case CustomTheme.BUTTONS_ICONS_GRAY_GROUP:
			return "_gray";
		default:
			return null;
		}
	}
}
