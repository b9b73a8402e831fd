/*
 * Checks under Robolectric that LanguageService takes texts from the language file of the chosen
 * locale, falls back for an unknown locale and marks missing keys, and that
 * SettingsPropertiesService reads typed values from the settings file. Tests may change the JVM
 * default locale, so the value captured when the test instance is built is restored after every
 * test. This keeps the outcome of each test independent of the order they run in.
 */
package com.cyvavik.umovandroid.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.cyvavik.umobileutil.settingsProperties.SettingsProperties;

@RunWith(RobolectricTestRunner.class)
public class LanguageAndSettingsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance for each test, so this holds the default locale as it was just
	 * before the current test.
	 */
	private final Locale initialLocale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(initialLocale);
	}

	@Test
	public void textsComeFromTheLanguageFileOfTheLocale() {
		new LanguageService(context).setDefaultLocale("pt_BR");
		assertEquals("Entrar", LanguageService.getValue(context, "general.enter"));
		// setDefaultLocale returns false when the asked locale is already in force and true when
		// it switches, as the repeated pt_BR call and then the es call show.
		assertFalse(new LanguageService(context).setDefaultLocale("pt_BR"));
		assertTrue(new LanguageService(context).setDefaultLocale("es"));
		assertEquals("Mensaje", LanguageService.getValue(context, "general.message"));
	}

	@Test
	public void anUnknownLanguageFallsBackToTheSettingsLanguageAndAMissingKeyShowsItself() {
		new LanguageService(context).setDefaultLocale("de");
		// The texts of the settings file's default language, en, answer for a locale that has no
		// language file.
		assertEquals("Enter", LanguageService.getValue(context, "general.enter"));
		// A missing key comes back wrapped in three question marks on each side, and format
		// arguments do not change that.
		assertEquals("???no.such.key???", LanguageService.getValue(context, "no.such.key"));
		assertEquals("???no.such.key???", LanguageService.getValue(context, "no.such.key", 1, 2));
	}

	@Test
	public void settingsFileIsReadWithItsTypes() {
		SettingsProperties settings = new SettingsPropertiesService().getSettingsProperties();
		assertEquals("127.0.0.1", settings.getIp());
		// The port and the button flag come back as Integer and Boolean, not as strings.
		assertEquals(Integer.valueOf(8080), settings.getPort());
		assertEquals(Boolean.TRUE, settings.getShowTryUMovButton());
		assertEquals("en", settings.getDefaultLanguage());
	}
}
