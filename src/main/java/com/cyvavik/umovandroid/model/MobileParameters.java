package com.cyvavik.umovandroid.model;

/**
 * The device's own settings (MOBILEPARAMETERS, one row): what the agent chose in the settings screen
 * and what the device keeps about its syncs and logins.
 */
public class MobileParameters implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** one row */
	private int id = 1;
	/** the keyboard of the text fields chosen in the settings */
	private int keyboardType;
	/** the extra item search chosen in the settings (barcode, QR code, ...) */
	private int additionalSearchType;
	/** DateFormatter internal format */
	private String lastForegroundSyncDateAndTime = "";
	/** the next login must check the agent on the server */
	private boolean nextLoginNeedsToBeOnline;
	/** the check-data screen lays the fields side by side */
	private boolean arrangeFieldsOrientationHorizontal;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getKeyboardType() {
		return keyboardType;
	}

	public void setKeyboardType(int keyboardType) {
		this.keyboardType = keyboardType;
	}

	public int getAdditionalSearchType() {
		return additionalSearchType;
	}

	public void setAdditionalSearchType(int additionalSearchType) {
		this.additionalSearchType = additionalSearchType;
	}

	public String getLastForegroundSyncDateAndTime() {
		return lastForegroundSyncDateAndTime;
	}

	public void setLastForegroundSyncDateAndTime(String lastForegroundSyncDateAndTime) {
		this.lastForegroundSyncDateAndTime = lastForegroundSyncDateAndTime;
	}

	public boolean isNextLoginNeedsToBeOnline() {
		return nextLoginNeedsToBeOnline;
	}

	public void setNextLoginNeedsToBeOnline(boolean nextLoginNeedsToBeOnline) {
		this.nextLoginNeedsToBeOnline = nextLoginNeedsToBeOnline;
	}

	public boolean isArrangeFieldsOrientationHorizontal() {
		return arrangeFieldsOrientationHorizontal;
	}

	public void setArrangeFieldsOrientationHorizontal(boolean arrangeFieldsOrientationHorizontal) {
		this.arrangeFieldsOrientationHorizontal = arrangeFieldsOrientationHorizontal;
	}

}
