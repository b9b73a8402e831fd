package com.cyvavik.umovandroid.component.input;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.view.ActivityNfcReader;

/**
 * The answer is read from an NFC tag (ActivityNfcReader). The reader answers the fields screen's
 * onActivityResult: the material screen matches it by the field's order index, the classic one by
 * the field's id.
 */
public class NfcInputMethod implements InputMethodInterface, View.OnClickListener {

	private final Activity activity;
	private final Field field;

	public NfcInputMethod(Activity activity, Field field) {
		this.activity = activity;
		this.field = field;
	}

	@Override
	public void setIcon(ImageButton button) {
		button.setVisibility(View.VISIBLE);
		button.setImageResource(R.drawable.icon_input_nfc);
	}

	@Override
	public void setOnClickListener(ImageButton button) {
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, ActivityNfcReader.class);
		intent.putExtra(ActivityNfcReader.EXTRA_FIELD_DESCRIPTION, field.getDescription());
		int requestCode = activity instanceof com.cyvavik.umovandroid.view.materialdesign.ActivityFields ? field.getOrderIndex() : field.getId();
		activity.startActivityForResult(intent, requestCode);
	}
}
