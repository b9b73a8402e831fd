package com.cyvavik.umovandroid.type;

import java.util.Locale;

/**
 * The app's languages (ActivitySettings' list, by index): the language text key of the label and
 * the locale id kept in the system parameters.
 */
public enum LanguageOption {

	ENGLISH(0, "settings.language.english", "en_US"),
	PORTUGUESE(1, "settings.language.portuguese", "pt_BR"),
	SPANISH(2, "settings.language.spanish", "es_ES");

	private final int index;
	private final String label;
	private final String localeId;

	LanguageOption(int index, String label, String localeId) {
		this.index = index;
		this.label = label;
		this.localeId = localeId;
	}

	public int getIndex() {
		return index;
	}

	public String getLabel() {
		return label;
	}

	public String getLocaleId() {
		return localeId;
	}

	public static LanguageOption getOptionByIndex(int index) {
		for (LanguageOption option : values()) {
			if (option.index == index)
				return option;
		}
		return ENGLISH;
	}

	/** The option of the locale's language ("pt", "pt_BR", "es-ES", ...); none given: the device's; unknown: English. */
	public static LanguageOption getOptionByLocaleId(String localeId) {
		String language = (localeId == null || localeId.trim().isEmpty() ? Locale.getDefault().getLanguage() : localeId.trim()).split("[_-]")[0];
		for (LanguageOption option : values()) {
			if (option.localeId.startsWith(language.toLowerCase(Locale.ROOT) + "_"))
				return option;
		}
		return ENGLISH;
	}
}
