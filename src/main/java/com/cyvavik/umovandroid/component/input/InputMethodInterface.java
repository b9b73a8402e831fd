package com.cyvavik.umovandroid.component.input;

import android.widget.ImageButton;

/**
 * How a field's answer can be entered besides typing (barcode, QR code...): the button beside the
 * field's caption shows its icon and starts it.
 */
public interface InputMethodInterface {

	/** Shows the input method's icon on the button, or hides the button when there is none. */
	void setIcon(ImageButton button);

	/** Makes the button start the input method. */
	void setOnClickListener(ImageButton button);
}
