package com.cyvavik.umovandroid.util;

import android.content.Context;

import com.cyvavik.umovandroid.service.FeatureToggleService;

/**
 * Helpers for values searched or read by the barcode readers.
 */
public class SearchUtils {

	private SearchUtils() {
	}

	/**
	 * A 12-digit code read while the reader takes only EAN-8 and EAN-13 is an EAN-13 whose leading
	 * zero the reader dropped (the UPC-A form of it): the zero is given back, so the value matches
	 * the EAN-13 the items and answers are registered with. Any other value comes back unchanged
	 * (null included).
	 */
	public static String addZeroInAnswerWhenContainsZeroInStartBarcodeRead(Context context, String barcodeRead) {
		if (barcodeRead == null || barcodeRead.length() != 12 || !barcodeRead.matches("\\d{12}")) {
			return barcodeRead;
		}
		if (!new FeatureToggleService(context).getFeatureToggle().isBarcodeReaderOnlyEan8AndEan13()) {
			return barcodeRead;
		}
		return "0" + barcodeRead;
	}
}
