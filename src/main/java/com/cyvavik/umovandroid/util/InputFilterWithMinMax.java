package com.cyvavik.umovandroid.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Digits only, between min and max of them: typing stops at max, and a pasted number shorter than
 * min is refused.
 */
public class InputFilterWithMinMax implements InputFilter {

	private final int min;
	private final int max;

	public InputFilterWithMinMax(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; i++) {
			if (!Character.isDigit(source.charAt(i)))
				return "";
		}
		int length = dest.length() - (dend - dstart) + (end - start);
		if (length > max || (end - start > 1 && length < min))
			return "";
		return null;
	}
}
