/*
 * Reformats the field on every change: afterTextChanged strips all but digits, picks the mask and
 * rewrites the text through applyMask. The updating flag keeps the listener from reacting to its
 * own rewrite.
 */
package com.cyvavik.umovandroid.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Puts the CPF (###.###.###-##) or CNPJ (##.###.###/####-##) mask on a field while it is typed; with
 * both, up to 11 digits are a CPF and more a CNPJ.
 */
public class ConfigureMaskOnField {

	public static final String CPF_MASK = "###.###.###-##";
	public static final String CNPJ_MASK = "##.###.###/####-##";

	public static void setMaskWhenConfigurate(final EditText editText, final boolean usingMaskCPF, final boolean usingMaskCNPJ) {
		if (!usingMaskCPF && !usingMaskCNPJ)
			return;
		editText.addTextChangedListener(new TextWatcher() {
			private boolean updating;

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable editable) {
				if (updating)
					return;
				String digits = editable.toString().replaceAll("[^0-9]", "");
				// With both masks, the digit count decides; e.g. "123456789012" (12 digits) takes
				// the CNPJ mask and becomes "12.345.678/9012". With only CNPJ, every length uses
				// it.
				String mask = usingMaskCNPJ && (!usingMaskCPF || digits.length() > 11) ? CNPJ_MASK : CPF_MASK;
				String masked = applyMask(mask, digits);
				if (!masked.equals(editable.toString())) {
					updating = true;
					editable.replace(0, editable.length(), masked);
					updating = false;
				}
			}
		});
	}

	static String applyMask(String mask, String digits) {
		StringBuilder masked = new StringBuilder();
		int digit = 0;
		// Stops when the digits run out, so no trailing separator is added ("1234" with the CPF
		// mask gives "123.4"). Digits past the mask's last # are dropped.
		for (int i = 0; i < mask.length() && digit < digits.length(); i++) {
			masked.append(mask.charAt(i) == '#' ? digits.charAt(digit++) : mask.charAt(i));
		}
		return masked.toString();
	}
}
