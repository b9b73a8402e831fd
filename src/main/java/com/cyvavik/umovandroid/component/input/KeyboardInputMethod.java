/*
 * Hides the field's input button and clears its listener, so no scan or NFC reader starts from it.
 */
package com.cyvavik.umovandroid.component.input;

import android.view.View;
import android.widget.ImageButton;

/**
 * The answer is typed: no button.
 */
public class KeyboardInputMethod implements InputMethodInterface {

	@Override
	public void setIcon(ImageButton button) {
		button.setVisibility(View.GONE);
	}

	@Override
	public void setOnClickListener(ImageButton button) {
		button.setOnClickListener(null);
	}
}
