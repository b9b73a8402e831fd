package com.cyvavik.umovandroid.component.input;

import android.app.Activity;

import com.cyvavik.umovandroid.model.Field;

/**
 * The input method of a text or number field, from its input method number: 0 typed,
 * 1 barcode, 2 QR code, 3 Data Matrix, 4 NFC tag, 5 barcode, QR code or Data Matrix (the numbers of the
 * additional search options). A barcode field ("B") is read with the camera: any code, or only
 * QR codes (Field.INPUT_METHOD_BARCODE_ONLY_QR_CODE). Other field types are typed or handled by
 * their own components.
 */
public class InputMethodFactory {

	public InputMethodInterface get(Activity activity, Field field) {
		if (Field.TYPE_BARCODE.equalsIgnoreCase(field.getFieldType())) {
			return new BarcodeInputMethod(activity, field, field.inputMethodWithOnlyQRCode() ? 2 : 4);
		}
		boolean readable = Field.TYPE_ALPHANUMERIC.equalsIgnoreCase(field.getFieldType())
				|| Field.TYPE_NUMERIC.equalsIgnoreCase(field.getFieldType());
		if (!readable) {
			return new KeyboardInputMethod();
		}
		switch (field.getInputMethod()) {
			case 1:
				return new BarcodeInputMethod(activity, field, 1);
			case 2:
				return new BarcodeInputMethod(activity, field, 2);
			case 3:
				return new BarcodeInputMethod(activity, field, 3);
			case 4:
				return new NfcInputMethod(activity, field);
			case 5:
				return new BarcodeInputMethod(activity, field, 4);
			default:
				return new KeyboardInputMethod();
		}
	}
}
