/*
 * Reads the stored system parameters, changes only their locale and writes them back, then applies
 * that locale through LanguageService. The search settings go to a separate store, the mobile
 * parameters. The result then carries a confirmation message and asks for the screen to close.
 * undoAction and saveStateForRestore do nothing.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.LanguageOption;

/**
 * Saves the settings screen: the app's language (system parameters, applied at once), the search
 * keyboard type and the additional search type (mobile parameters); then closes the screen.
 */
public class ActionSaveSettings extends LinkedAction {

	/**
	 * The values chosen on the screen, kept as given; no range is checked here.
	 */
	private final LanguageOption languageOption;
	private final int keyboardType;
	private final int additionalSearchType;

	public ActionSaveSettings(Activity activity, LanguageOption languageOption, int keyboardType, int additionalSearchType) {
		super(activity);
		this.languageOption = languageOption;
		this.keyboardType = keyboardType;
		this.additionalSearchType = additionalSearchType;
	}

	@Override
	public void doAction() {
		SystemParametersService systemParametersService = new SystemParametersService(activity);
		// Read first and written back whole, so that every parameter except the locale keeps its
		// stored value.
		SystemParameters systemParameters = systemParametersService.getSystemParameters();
		systemParameters.setLocale(languageOption.getLocaleId());
		systemParametersService.update(systemParameters);
		new LanguageService(activity).setDefaultLocale(languageOption.getLocaleId());

		MobileParametersService mobileParametersService = new MobileParametersService(activity);
		mobileParametersService.setKeyboardType(keyboardType);
		mobileParametersService.setAdditionalSearchType(additionalSearchType);

		// The message is looked up after the new default locale is set.
		getResult().setMessage(LanguageService.getValue(activity, "settings.saved"));
		getResult().setFinishActivity(true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
