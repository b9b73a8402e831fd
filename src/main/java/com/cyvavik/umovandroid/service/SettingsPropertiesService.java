/*
 * Reads the app's settings file lazily: the base loader's loadSettingsProperties asks loadProperty
 * for each key, and the first such call loads the whole assets file into properties, which this
 * instance then reuses.
 */
package com.cyvavik.umovandroid.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import android.content.Context;

import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;
import com.cyvavik.umobileutil.settingsProperties.SettingsPropertiesLoader;
import com.cyvavik.umovandroid.UMovApplication;

/**
 * The app's settings (server address, title, logos, theme, ...) from assets/settings.properties.
 */
public class SettingsPropertiesService extends SettingsPropertiesLoader {

	private static final String SETTINGS_FILE = "settings.properties";

	private final Context context;

	private Properties properties;

	public SettingsPropertiesService() {
		this(UMovApplication.getInstance());
	}

	public SettingsPropertiesService(Context context) {
		this.context = context;
	}

	public SettingsProperties getSettingsProperties() {
		return loadSettingsProperties();
	}

	@Override
	protected String loadProperty(String key) {
		if (properties == null) {
			properties = new Properties();
			// The file is read as UTF-8, so values outside Latin-1 load as written.
			try (InputStream stream = context.getAssets().open(SETTINGS_FILE)) {
				properties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException("The settings file " + SETTINGS_FILE + " can't be read", e);
			}
		}
		String value = properties.getProperty(key);
		// A missing key gives null; a present value loses its surrounding spaces.
		return value == null ? null : value.trim();
	}
}
