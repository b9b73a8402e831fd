package com.cyvavik.umovandroid.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import android.content.Context;
import android.content.res.Configuration;

import com.cyvavik.umobileutil.language.LanguageExpressionsRetriever;

/**
 * The app's texts: one properties file a language in assets/language (en, pt, es). The language is
 * the default locale's when a file exists for it, else the settings file's defaultLanguage, else
 * English. A missing key reads "???key???".
 */
public class LanguageService {

	private static final String LANGUAGE_FOLDER = "language/";
	private static final String FALLBACK_LANGUAGE = "en";

	private static final Map<String, Properties> LOADED = new HashMap<String, Properties>();

	private final Context context;

	public LanguageService(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static String getValue(Context context, String key) {
		return new LanguageService(context).getLanguageExpressionsRetriever().getValue(key);
	}

	/**
	 * The text with {0}, {1}, ... replaced by the values.
	 */
	public static String getValue(Context context, String key, Object... values) {
		return new LanguageService(context).getLanguageExpressionsRetriever().getValue(key, values);
	}

	public static String getStringByResources(Context context, int resourceId) {
		return context.getResources().getString(resourceId);
	}

	public LanguageExpressionsRetriever getLanguageExpressionsRetriever() {
		final Properties texts = getTexts();
		return new LanguageExpressionsRetriever() {
			protected String findExpression(String key) {
				return key == null ? null : texts.getProperty(key);
			}
		};
	}

	/**
	 * Makes locale ("pt", "es_ES", "en-US", ...) the app's language. Answers whether it changed, so
	 * that the screen can be built again in it. A null or empty locale changes nothing.
	 */
	public boolean setDefaultLocale(String locale) {
		if (locale == null || locale.trim().isEmpty())
			return false;
		String[] parts = locale.trim().split("[_-]");
		Locale newLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
		if (newLocale.equals(Locale.getDefault()))
			return false;
		Locale.setDefault(newLocale);
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(newLocale);
		context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
		return true;
	}

	private Properties getTexts() {
		String language = Locale.getDefault().getLanguage();
		Properties texts = load(language);
		if (texts == null) {
			String defaultLanguage = new SettingsPropertiesService(context).getSettingsProperties().getDefaultLanguage();
			texts = defaultLanguage == null ? null : load(defaultLanguage.split("[_-]")[0]);
		}
		if (texts == null)
			texts = load(FALLBACK_LANGUAGE);
		return texts == null ? new Properties() : texts;
	}

	private Properties load(String language) {
		synchronized (LOADED) {
			if (LOADED.containsKey(language))
				return LOADED.get(language);
			Properties texts = null;
			try (InputStream stream = context.getAssets().open(LANGUAGE_FOLDER + language + ".properties")) {
				texts = new Properties();
				texts.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
			} catch (IOException e) {
				texts = null;
			}
			LOADED.put(language, texts);
			return texts;
		}
	}
}
