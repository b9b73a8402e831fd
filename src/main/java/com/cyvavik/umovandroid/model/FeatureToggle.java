/*
 * Holds the account's feature toggles as one serializable row of sixteen booleans, every one false
 * until sync turns it on. Sync code passes each toggle's name and value to setToggle, whose string
 * switch maps the name onto its field; NAMES lists the same sixteen names in the same order as the
 * fields and cases. Screens then read the flags through the getters. Adding a toggle takes a field
 * with getter and setter, a NAMES entry and a setToggle case, all spelled alike, or the server's
 * value is silently dropped.
 */
package com.cyvavik.umovandroid.model;

/**
 * The feature toggles of the agent's account (FEATURETOGGLE, one row): they come down on sync by
 * name (setToggle) and switch screens and behaviours on or off. All are off until the server sends
 * them.
 */
public class FeatureToggle implements java.io.Serializable {

	/**
	 * Fixed at 1L so stored or passed instances keep deserializing while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** one row */
	private int id = 1;
	/**
	 * Java gives each boolean field false, so a toggle the server never names stays off.
	 */
	private boolean enableMaterialDesignInterface;
	private boolean oldUIVersion;
	private boolean showLogoffButtonInSettingsMenu;
	private boolean showMenuTaskInExecutionActivity;
	private boolean barcodeReaderOnlyCode39AndCode128;
	private boolean barcodeReaderOnlyEan8AndEan13;
	private boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	private boolean useCoordinatesBeforeAddressOnShowMap;
	/**
	 * Sync matches the strings in NAMES and in setToggle, not these field names, so renaming a
	 * field here changes nothing on the wire, while a changed string must change in both places.
	 */
	private boolean usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile;
	private boolean disableMultimediaUrlSectionFieldAsFullScreenMode;
	private boolean enableAutomaticFowardAfterBarcodeReader;
	private boolean enableControlOverOnAndOffZebraBarcodeReader;
	private boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	private boolean enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	private boolean hideTrashIconFromFieldsScreen;
	private boolean useQRDroidAppToReadQRCode;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isEnableMaterialDesignInterface() {
		return enableMaterialDesignInterface;
	}

	public void setEnableMaterialDesignInterface(boolean enableMaterialDesignInterface) {
		this.enableMaterialDesignInterface = enableMaterialDesignInterface;
	}

	public boolean isOldUIVersion() {
		return oldUIVersion;
	}

	public void setOldUIVersion(boolean oldUIVersion) {
		this.oldUIVersion = oldUIVersion;
	}

	public boolean isShowLogoffButtonInSettingsMenu() {
		return showLogoffButtonInSettingsMenu;
	}

	public void setShowLogoffButtonInSettingsMenu(boolean showLogoffButtonInSettingsMenu) {
		this.showLogoffButtonInSettingsMenu = showLogoffButtonInSettingsMenu;
	}

	public boolean isShowMenuTaskInExecutionActivity() {
		return showMenuTaskInExecutionActivity;
	}

	public void setShowMenuTaskInExecutionActivity(boolean showMenuTaskInExecutionActivity) {
		this.showMenuTaskInExecutionActivity = showMenuTaskInExecutionActivity;
	}

	/**
	 * Independent of barcodeReaderOnlyEan8AndEan13; nothing in this class stops both being on at
	 * once, so the barcode reader code decides how they combine.
	 */
	public boolean isBarcodeReaderOnlyCode39AndCode128() {
		return barcodeReaderOnlyCode39AndCode128;
	}

	public void setBarcodeReaderOnlyCode39AndCode128(boolean barcodeReaderOnlyCode39AndCode128) {
		this.barcodeReaderOnlyCode39AndCode128 = barcodeReaderOnlyCode39AndCode128;
	}

	/**
	 * Set and read on its own, like the other barcode restriction, with no cross-check inside this
	 * class.
	 */
	public boolean isBarcodeReaderOnlyEan8AndEan13() {
		return barcodeReaderOnlyEan8AndEan13;
	}

	public void setBarcodeReaderOnlyEan8AndEan13(boolean barcodeReaderOnlyEan8AndEan13) {
		this.barcodeReaderOnlyEan8AndEan13 = barcodeReaderOnlyEan8AndEan13;
	}

	public boolean isEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps() {
		return enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	}

	public void setEnableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps(boolean enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps) {
		this.enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps = enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps;
	}

	public boolean isUseCoordinatesBeforeAddressOnShowMap() {
		return useCoordinatesBeforeAddressOnShowMap;
	}

	public void setUseCoordinatesBeforeAddressOnShowMap(boolean useCoordinatesBeforeAddressOnShowMap) {
		this.useCoordinatesBeforeAddressOnShowMap = useCoordinatesBeforeAddressOnShowMap;
	}

	public boolean isUsesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile() {
		return usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile;
	}

	public void setUsesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile(boolean usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile) {
		this.usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile = usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile;
	}

	public boolean isDisableMultimediaUrlSectionFieldAsFullScreenMode() {
		return disableMultimediaUrlSectionFieldAsFullScreenMode;
	}

	public void setDisableMultimediaUrlSectionFieldAsFullScreenMode(boolean disableMultimediaUrlSectionFieldAsFullScreenMode) {
		this.disableMultimediaUrlSectionFieldAsFullScreenMode = disableMultimediaUrlSectionFieldAsFullScreenMode;
	}

	/**
	 * Kept under the server's exact spelling, which setToggle must match character for character.
	 */
	public boolean isEnableAutomaticFowardAfterBarcodeReader() {
		return enableAutomaticFowardAfterBarcodeReader;
	}

	public void setEnableAutomaticFowardAfterBarcodeReader(boolean enableAutomaticFowardAfterBarcodeReader) {
		this.enableAutomaticFowardAfterBarcodeReader = enableAutomaticFowardAfterBarcodeReader;
	}

	public boolean isEnableControlOverOnAndOffZebraBarcodeReader() {
		return enableControlOverOnAndOffZebraBarcodeReader;
	}

	public void setEnableControlOverOnAndOffZebraBarcodeReader(boolean enableControlOverOnAndOffZebraBarcodeReader) {
		this.enableControlOverOnAndOffZebraBarcodeReader = enableControlOverOnAndOffZebraBarcodeReader;
	}

	public boolean isEnableFinalizeActivityTaskOnFieldsScreenMenuItem() {
		return enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	}

	public void setEnableFinalizeActivityTaskOnFieldsScreenMenuItem(boolean enableFinalizeActivityTaskOnFieldsScreenMenuItem) {
		this.enableFinalizeActivityTaskOnFieldsScreenMenuItem = enableFinalizeActivityTaskOnFieldsScreenMenuItem;
	}

	public boolean isEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen() {
		return enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	}

	public void setEnableForceDismissDialogFromActionShowFieldsOnFieldsScreen(boolean enableForceDismissDialogFromActionShowFieldsOnFieldsScreen) {
		this.enableForceDismissDialogFromActionShowFieldsOnFieldsScreen = enableForceDismissDialogFromActionShowFieldsOnFieldsScreen;
	}

	public boolean isHideTrashIconFromFieldsScreen() {
		return hideTrashIconFromFieldsScreen;
	}

	public void setHideTrashIconFromFieldsScreen(boolean hideTrashIconFromFieldsScreen) {
		this.hideTrashIconFromFieldsScreen = hideTrashIconFromFieldsScreen;
	}

	public boolean isUseQRDroidAppToReadQRCode() {
		return useQRDroidAppToReadQRCode;
	}

	public void setUseQRDroidAppToReadQRCode(boolean useQRDroidAppToReadQRCode) {
		this.useQRDroidAppToReadQRCode = useQRDroidAppToReadQRCode;
	}

	/** The names of the toggles, as the server sends them. */
	public static final String[] NAMES = {
		"enableMaterialDesignInterface",
		"oldUIVersion",
		"showLogoffButtonInSettingsMenu",
		"showMenuTaskInExecutionActivity",
		"barcodeReaderOnlyCode39AndCode128",
		"barcodeReaderOnlyEan8AndEan13",
		"enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps",
		"useCoordinatesBeforeAddressOnShowMap",
		"usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile",
		"disableMultimediaUrlSectionFieldAsFullScreenMode",
		"enableAutomaticFowardAfterBarcodeReader",
		"enableControlOverOnAndOffZebraBarcodeReader",
		"enableFinalizeActivityTaskOnFieldsScreenMenuItem",
		"enableForceDismissDialogFromActionShowFieldsOnFieldsScreen",
		"hideTrashIconFromFieldsScreen",
		"useQRDroidAppToReadQRCode"
	};

	/** Sets the toggle of that name (see NAMES); false when there is no such toggle. */
	public boolean setToggle(String name, boolean enabled) {
		// A switch on a String matches by equals, so names are case-sensitive and must be exact,
		// e.g. "OldUIVersion" falls to default; a null name throws NullPointerException before any
		// case is tried.
		switch (name) {
		// The cases follow the order of the fields and of NAMES, which keeps a new toggle easy to
		// add in all three places at matching positions.
		case "enableMaterialDesignInterface":
			this.enableMaterialDesignInterface = enabled;
			break;
		case "oldUIVersion":
			this.oldUIVersion = enabled;
			break;
		case "showLogoffButtonInSettingsMenu":
			this.showLogoffButtonInSettingsMenu = enabled;
			break;
		case "showMenuTaskInExecutionActivity":
			this.showMenuTaskInExecutionActivity = enabled;
			break;
		case "barcodeReaderOnlyCode39AndCode128":
			this.barcodeReaderOnlyCode39AndCode128 = enabled;
			break;
		case "barcodeReaderOnlyEan8AndEan13":
			this.barcodeReaderOnlyEan8AndEan13 = enabled;
			break;
		case "enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps":
			this.enableOpenGeocoordinatesOrAddressOnlyOnGoogleMaps = enabled;
			break;
		case "useCoordinatesBeforeAddressOnShowMap":
			this.useCoordinatesBeforeAddressOnShowMap = enabled;
			break;
		// The longest name is matched as one literal, so any change in the server's string needs
		// the same edit here and in NAMES.
		case "usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile":
			this.usesMddanishansariHtmlToPdfConverterFrameworkForShareResumeAsPdfFile = enabled;
			break;
		case "disableMultimediaUrlSectionFieldAsFullScreenMode":
			this.disableMultimediaUrlSectionFieldAsFullScreenMode = enabled;
			break;
		case "enableAutomaticFowardAfterBarcodeReader":
			this.enableAutomaticFowardAfterBarcodeReader = enabled;
			break;
		case "enableControlOverOnAndOffZebraBarcodeReader":
			this.enableControlOverOnAndOffZebraBarcodeReader = enabled;
			break;
		case "enableFinalizeActivityTaskOnFieldsScreenMenuItem":
			this.enableFinalizeActivityTaskOnFieldsScreenMenuItem = enabled;
			break;
		case "enableForceDismissDialogFromActionShowFieldsOnFieldsScreen":
			this.enableForceDismissDialogFromActionShowFieldsOnFieldsScreen = enabled;
			break;
		case "hideTrashIconFromFieldsScreen":
			this.hideTrashIconFromFieldsScreen = enabled;
			break;
		case "useQRDroidAppToReadQRCode":
			this.useQRDroidAppToReadQRCode = enabled;
			break;
		// An unknown name changes no flag and returns false, letting the sync caller skip or log
		// names this build does not know.
		default:
			return false;
		}
		// Reached after any matched case, even when the flag already had that value, e.g.
		// setToggle("oldUIVersion", false) on a fresh object returns true.
		return true;
	}

}
