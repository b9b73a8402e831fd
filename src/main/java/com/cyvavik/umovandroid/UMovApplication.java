package com.cyvavik.umovandroid;

import android.app.Application;

/**
 * The app's Application (named in the manifest): the context that code without a screen reaches
 * through getInstance().
 */
public class UMovApplication extends Application {

	private static UMovApplication instance;

	public static UMovApplication getInstance() {
		return instance;
	}

	/** The value last read from an NFC tag for a field, until the fields screen takes it. */
	private String nfcCollectedValue;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public String getNFCCollectedValue() {
		return nfcCollectedValue;
	}

	public void setNFCCollectedValue(String nfcCollectedValue) {
		this.nfcCollectedValue = nfcCollectedValue;
	}
}
