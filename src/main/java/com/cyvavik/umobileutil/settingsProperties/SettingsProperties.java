/*
 * Holds the application settings read by SettingsPropertiesLoader, one field per setting, with
 * plain getters and setters that do no checks. Number and flag settings are boxed. A null number
 * means the key was missing or did not parse, and a null flag means the key was missing. Only
 * loginSettings starts non-null; every other field stays null until it is set.
 */
package com.cyvavik.umobileutil.settingsProperties;

public class SettingsProperties{

	private String title;	
	
	/**
	 * Raw text of the ip property; port comes from port and is null when that key is missing or
	 * not an integer.
	 */
	private String ip;
	private Integer port ;
	
	/**
	 * Raw text of the complement property, stored unchanged.
	 */
	private String complement;
	
	/**
	 * Raw text of the logo1 and logo2 properties.
	 */
	private String logo1;
	private String logo2;
	
	/**
	 * Theme colors from the customTheme properties, stored exactly as parsed by Integer.parseInt.
	 * A missing key, or a value such as 0xFF that does not parse, leaves null.
	 */
	private Integer customThemeBackgroundColor;
	private Integer customThemeFooterBackgroundColor;
	private Integer customThemeComponentsPrimaryColor;
	private Integer customThemeComponentsSecondaryColor;
	private Integer customThemeComponentsTertiaryColor;

	private Integer customThemeTextsInsideComponentsColor;
	/**
	 * Icon group numbers from customTheme.iconsGroup and customTheme.buttonsIconsGroup; null when
	 * missing or unparsable.
	 */
	private Integer customThemeIconsGroup;
	private Integer customThemeButtonsIconsGroup;
	
	/**
	 * No range is enforced, so zero or negative values pass through as given.
	 */
	private Integer packageSize;
	
	/**
	 * timeOutEnable is true only for the text true in any letter case, false for any other text
	 * and null when absent. timeOut is a plain integer whose unit this code does not state.
	 */
	private Boolean timeOutEnable;
	private Integer timeOut;
	
	/**
	 * Seconds, taken from the property of the same name; null when missing or unparsable.
	 */
	private Integer gpsRetryAfterFinishActivityTimeInSeconds;
	
	/**
	 * Same three-state rule as timeOutEnable: true, false, or null when absent.
	 */
	private Boolean showTryUMovButton;
	
	/**
	 * Raw text of defaultLanguage, with no validation.
	 */
	private String defaultLanguage;
	
	/**
	 * Starts as a fresh LoginSettings, so getLoginSettings is non-null until setLoginSettings
	 * replaces it; the loader always supplies its own instance.
	 */
	private com.cyvavik.umovandroid.model.LoginSettings loginSettings = new com.cyvavik.umovandroid.model.LoginSettings();

	/**
	 * Kept as text rather than Boolean, so reading it as a flag is left to the caller.
	 */
	private String dataCompressionEnable;

	/**
	 * Raw text of defaultWorkspace and compilation.
	 */
	private String defaultWorkspace;
	private String compilation;
	
	
		
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	/**
	 * May be null, and unboxing it to int without a check throws NullPointerException.
	 */
	public Integer getPort() {
		return port;
	}
	public void setPort(Integer port) {
		this.port = port;
	}
	public String getComplement() {
		return complement;
	}
	public void setComplement(String complement) {
		this.complement = complement;
	}
	public String getLogo1() {
		return logo1;
	}
	public void setLogo1(String logo1) {
		this.logo1 = logo1;
	}
	public String getLogo2() {
		return logo2;
	}
	public void setLogo2(String logo2) {
		this.logo2 = logo2;
	}
	public Integer getCustomThemeBackgroundColor() {
		return customThemeBackgroundColor;
	}
	public void setCustomThemeBackgroundColor(Integer customThemeBackgroundColor) {
		this.customThemeBackgroundColor = customThemeBackgroundColor;
	}
	public Integer getCustomThemeFooterBackgroundColor() {
		return customThemeFooterBackgroundColor;
	}
	public void setCustomThemeFooterBackgroundColor(
			Integer customThemeFooterBackgroundColor) {
		this.customThemeFooterBackgroundColor = customThemeFooterBackgroundColor;
	}
	public Integer getCustomThemeComponentsPrimaryColor() {
		return customThemeComponentsPrimaryColor;
	}
	public void setCustomThemeComponentsPrimaryColor(
			Integer customThemeComponentsPrimaryColor) {
		this.customThemeComponentsPrimaryColor = customThemeComponentsPrimaryColor;
	}
	public Integer getCustomThemeComponentsSecondaryColor() {
		return customThemeComponentsSecondaryColor;
	}
	public void setCustomThemeComponentsSecondaryColor(
			Integer customThemeComponentsSecondaryColor) {
		this.customThemeComponentsSecondaryColor = customThemeComponentsSecondaryColor;
	}
	public Integer getCustomThemeComponentsTertiaryColor() {
		return customThemeComponentsTertiaryColor;
	}
	public void setCustomThemeComponentsTertiaryColor(
			Integer customThemeComponentsTertiaryColor) {
		this.customThemeComponentsTertiaryColor = customThemeComponentsTertiaryColor;
	}
	public Integer getCustomThemeTextsInsideComponentsColor() {
		return customThemeTextsInsideComponentsColor;
	}
	public void setCustomThemeTextsInsideComponentsColor(
			Integer customThemeTextsInsideComponentsColor) {
		this.customThemeTextsInsideComponentsColor = customThemeTextsInsideComponentsColor;
	}
	public Integer getCustomThemeIconsGroup() {
		return customThemeIconsGroup;
	}
	public void setCustomThemeIconsGroup(Integer customThemeIconsGroup) {
		this.customThemeIconsGroup = customThemeIconsGroup;
	}
	public Integer getCustomThemeButtonsIconsGroup() {
		return customThemeButtonsIconsGroup;
	}
	public void setCustomThemeButtonsIconsGroup(Integer customThemeButtonsIconsGroup) {
		this.customThemeButtonsIconsGroup = customThemeButtonsIconsGroup;
	}
	public Integer getPackageSize() {
		return packageSize;
	}
	public void setPackageSize(Integer packageSize) {
		this.packageSize = packageSize;
	}
	/**
	 * Null means the key was absent, which is distinct from false.
	 */
	public Boolean getTimeOutEnable() {
		return timeOutEnable;
	}
	public void setTimeOutEnable(Boolean timeOutEnable) {
		this.timeOutEnable = timeOutEnable;
	}
	public Integer getTimeOut() {
		return timeOut;
	}
	public void setTimeOut(Integer timeOut) {
		this.timeOut = timeOut;
	}
	public Integer getGpsRetryAfterFinishActivityTimeInSeconds() {
		return gpsRetryAfterFinishActivityTimeInSeconds;
	}
	public void setGpsRetryAfterFinishActivityTimeInSeconds(
			Integer gpsRetryAfterFinishActivityTimeInSeconds) {
		this.gpsRetryAfterFinishActivityTimeInSeconds = gpsRetryAfterFinishActivityTimeInSeconds;
	}
	public Boolean getShowTryUMovButton() {
		return showTryUMovButton;
	}
	public void setShowTryUMovButton(Boolean showTryUMovButton) {
		this.showTryUMovButton = showTryUMovButton;
	}
	public String getDefaultLanguage() {
		return defaultLanguage;
	}
	public void setDefaultLanguage(String defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}
	
	
	public String getDataCompressionEnable() {
		return dataCompressionEnable;
	}
	public void setDataCompressionEnable(String dataCompressionEnable) {
		this.dataCompressionEnable = dataCompressionEnable;
	}


	/**
	 * Returns the held instance itself, so changes made through it show up in these settings.
	 */
	public com.cyvavik.umovandroid.model.LoginSettings getLoginSettings() {
		return loginSettings;
	}

	/**
	 * Replaces the default instance; passing null makes getLoginSettings return null.
	 */
	public void setLoginSettings(com.cyvavik.umovandroid.model.LoginSettings loginSettings) {
		this.loginSettings = loginSettings;
	}

	public String getDefaultWorkspace() {
		return defaultWorkspace;
	}

	public void setDefaultWorkspace(String defaultWorkspace) {
		this.defaultWorkspace = defaultWorkspace;
	}

	public String getCompilation() {
		return compilation;
	}

	public void setCompilation(String compilation) {
		this.compilation = compilation;
	}
}
