/*
 * Builds a SettingsProperties from a key-value source that subclasses supply through loadProperty.
 * loadSettingsProperties reads each key, converting numbers with loadInt and flags with
 * loadBoolean, and returns a fresh object on each call. Missing or malformed values become null
 * rather than raising errors. The exception is the two login flags, which default to false.
 */
package com.cyvavik.umobileutil.settingsProperties;

public abstract class  SettingsPropertiesLoader {

	public SettingsProperties loadSettingsProperties(){
		SettingsProperties settingsProperties = new SettingsProperties();
		
		settingsProperties.setTitle(loadProperty("title"));		
		settingsProperties.setIp(loadProperty("ip"));
		settingsProperties.setIp(loadProperty("ip"));
		// Integers go through loadInt, so a missing or malformed port is stored as null instead of
		// throwing.
		settingsProperties.setPort(loadInt("port"));		
		
		settingsProperties.setComplement(loadProperty("complement"));
		
		settingsProperties.setLogo1(loadProperty("logo1"));
		settingsProperties.setLogo2(loadProperty("logo2"));

		settingsProperties.setCustomThemeBackgroundColor(loadInt("customTheme.backgroundColor"));
		settingsProperties.setCustomThemeFooterBackgroundColor(loadInt("customTheme.footerBackgroundColor"));
		settingsProperties.setCustomThemeComponentsPrimaryColor(loadInt("customTheme.componentsPrimaryColor"));
		settingsProperties.setCustomThemeComponentsSecondaryColor(loadInt("customTheme.componentsSecondaryColor"));
		settingsProperties.setCustomThemeComponentsTertiaryColor(loadInt("customTheme.componentsTertiaryColor"));		
		settingsProperties.setCustomThemeTextsInsideComponentsColor(loadInt("customTheme.textsInsideComponentsColor"));
		settingsProperties.setCustomThemeIconsGroup((loadInt("customTheme.iconsGroup")));
		settingsProperties.setCustomThemeButtonsIconsGroup((loadInt("customTheme.buttonsIconsGroup")));		
		
		settingsProperties.setPackageSize(loadInt("packageSize"));
		
		settingsProperties.setTimeOutEnable(loadBoolean("timeOutEnable"));	
		settingsProperties.setTimeOut(loadInt("timeOut"));	
		
		settingsProperties.setGpsRetryAfterFinishActivityTimeInSeconds(loadInt("gpsRetryAfterFinishActivityTimeInSeconds"));
		
		settingsProperties.setShowTryUMovButton(loadBoolean("showTryUMovButton"));
		
		settingsProperties.setDefaultLanguage(loadProperty("defaultLanguage"));
		
		settingsProperties.setDataCompressionEnable(loadProperty("dataCompressionEnable"));
		settingsProperties.setDefaultWorkspace(loadProperty("defaultWorkspace"));
		settingsProperties.setCompilation(loadProperty("compilation"));

		com.cyvavik.umovandroid.model.LoginSettings loginSettings = new com.cyvavik.umovandroid.model.LoginSettings();
		// Boolean.TRUE.equals turns an absent or non-true flag into false, so these two login
		// settings never end up null.
		loginSettings.setAuthenticationByFacebook(Boolean.TRUE.equals(loadBoolean("login.authenticationByFacebook")));
		loginSettings.setDoLoginOnMicrosoftActiveDirectory(Boolean.TRUE.equals(loadBoolean("login.doLoginOnMicrosoftActiveDirectory")));
		// Each URL is set only when present; otherwise the new LoginSettings keeps its own
		// default. loadProperty is called twice per key here, so it has to return the same value
		// on both calls.
		if (loadProperty("login.microsoftActiveDirectoryUrl") != null) {
			loginSettings.setMicrosoftActiveDirectoryUrl(loadProperty("login.microsoftActiveDirectoryUrl"));
		}
		if (loadProperty("login.microsoftActiveDirectoryUrlSit") != null) {
			loginSettings.setMicrosoftActiveDirectoryUrlSit(loadProperty("login.microsoftActiveDirectoryUrlSit"));
		}
		settingsProperties.setLoginSettings(loginSettings);

		return settingsProperties;
	}
	
		
	/**
	 * Any parse failure, including a null value, gives null: "8080" gives 8080, while "80a" gives
	 * null.
	 */
	private Integer loadInt(String key){
		String value = loadProperty(key);
		
		Integer integer = null;
		
		try{
			integer = new Integer(Integer.parseInt(value));
		} catch (Exception e){		
		}
		
		return integer;
	}

	/**
	 * Only "true" in any letter case yields TRUE; "yes" yields FALSE, and an absent key yields
	 * null.
	 */
	private Boolean loadBoolean(String key){
		String value = loadProperty(key);
		
		return value == null ? null : new Boolean(value.equalsIgnoreCase("true")) ;
	}
	
	/**
	 * Returns the raw text for a key; every caller above treats a null result as a missing key.
	 */
	protected abstract String loadProperty(String key);

}
