package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Field;
import com.journeyapps.barcodescanner.ScanOptions;

/**
 * The answer is read with the camera: 1 linear barcodes, 2 QR code, 3 Data Matrix, 4 any of them.
 * On the material fields screen the embedded scanner gives the value to the field's component;
 * on the classic one the scanner screen answers onActivityResult with the field's id as request
 * code and the value in "SCAN_RESULT".
 */
public class BarcodeInputMethod implements InputMethodInterface, View.OnClickListener {

	private final Activity activity;
	private final Field field;
	private final int barcodeType;

	public BarcodeInputMethod(Activity activity, Field field, int barcodeType) {
		this.activity = activity;
		this.field = field;
		this.barcodeType = barcodeType;
	}

	@Override
	public void setIcon(ImageButton button) {
		button.setVisibility(View.VISIBLE);
		button.setImageResource(barcodeType == 2 ? R.drawable.icon_input_qrcode : R.drawable.icon_input_barcode);
	}

	@Override
	public void setOnClickListener(ImageButton button) {
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (activity instanceof com.cyvavik.umovandroid.view.materialdesign.ActivityFields) {
			EmbeddedBarcodeScanner scanner = new EmbeddedBarcodeScanner(activity, barcodeType);
			scanner.setSectionField(field);
			scanner.read();
		} else {
			ScanOptions options = new ScanOptions();
			options.setPrompt(field.getDescription());
			options.setBeepEnabled(false);
			if (barcodeType == 2) {
				options.setDesiredBarcodeFormats(ScanOptions.QR_CODE);
			} else if (barcodeType == 3) {
				options.setDesiredBarcodeFormats(ScanOptions.DATA_MATRIX);
			} else if (barcodeType == 1) {
				options.setDesiredBarcodeFormats(ScanOptions.ONE_D_CODE_TYPES);
			}
			activity.startActivityForResult(options.createScanIntent(activity), field.getId());
		}
	}
}
