/*
 * Formats a field's text as it is typed and formats stored answers for display. For monetary or
 * decimal fields, afterTextChanged reads the typed digits as a number with the field's implicit
 * decimals and formats it in the default locale. Other fields go through applyMask. The updating
 * flag stops the listener from handling its own rewrite.
 */
package com.cyvavik.umovandroid.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Applies a field's mask while it is typed: monetary (symbol and decimals), decimal (digits fill from
 * the right), or a text mask where # stands for a digit and every other character is kept.
 */
public class MaskListener implements TextWatcher {

	private final EditText editText;
	private final Field field;
	private boolean updating;

	public MaskListener(EditText editText, Field field) {
		this.editText = editText;
		this.field = field;
	}

	public static String unmask(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	public static String applyMask(Field field, String value) {
		String mask = field.getApplyMask();
		// Monetary and decimal fields, and fields with no mask, come back unchanged. A null value
		// comes back null, which afterTextChanged skips.
		if (value == null || mask == null || mask.length() == 0 || field.useMonetaryOrDecimalMask())
			return value;
		StringBuilder masked = new StringBuilder();
		// Only letters and digits are kept, so a # also takes a letter, and separators the user
		// typed are dropped before the mask puts them back. E.g. mask "##-##" with "12-3" gives
		// raw "123" and then "12-3".
		String raw = value.replaceAll("[^0-9A-Za-z]", "");
		int pos = 0;
		for (int i = 0; i < mask.length() && pos < raw.length(); i++) {
			char m = mask.charAt(i);
			masked.append(m == '#' ? raw.charAt(pos++) : m);
		}
		return masked.toString();
	}

	public String applyDecimalMask(Field field, FieldHistorical fieldHistorical) {
		return format(toNumber(fieldHistorical.getValue(), field.getDecimalSize(), false), field.getDecimalSize());
	}

	public String applyCurrencyMask(Field field, FieldHistorical fieldHistorical) {
		return currency(field, toNumber(fieldHistorical.getValue(), field.getDecimalSize(), false));
	}

	private static String currency(Field field, BigDecimal number) {
		String symbol = field.getFinancialSymbol();
		String text = format(number, field.getDecimalSize());
		return symbol == null || symbol.length() == 0 ? text : symbol + " " + text;
	}

	/** typed: the digits are the number with decimalSize implicit decimals; stored: a plain number. */
	private static BigDecimal toNumber(String value, int decimalSize, boolean typed) {
		if (value == null)
			return BigDecimal.ZERO;
		if (typed) {
			String digits = unmask(value);
			// The last decimalSize digits are the decimals: with decimalSize 2, typing "5" then
			// "0" gives "50", which reads as 0.50.
			return digits.length() == 0 ? BigDecimal.ZERO : new BigDecimal(digits).movePointLeft(decimalSize);
		}
		// Stored values keep only digits, signs and separators, and a comma becomes a point, so
		// "12,5" reads as 12.5. Anything BigDecimal cannot parse counts as zero.
		String plain = value.replaceAll("[^0-9,.-]", "").replace(',', '.');
		try {
			return plain.length() == 0 ? BigDecimal.ZERO : new BigDecimal(plain);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String format(BigDecimal number, int decimalSize) {
		DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.getDefault()));
		// Setting the minimum and maximum fraction digits to the same value fixes the decimals
		// shown: 12.3 with decimalSize 2 shows two decimals, and grouping and separators follow
		// the device locale.
		format.setMinimumFractionDigits(decimalSize);
		format.setMaximumFractionDigits(decimalSize);
		return format.format(number);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable editable) {
		if (updating)
			return;
		String text = editable.toString();
		String masked;
		if (field.useMonetaryOrDecimalMask()) {
			BigDecimal number = toNumber(text, field.getDecimalSize(), true);
			// An empty digit string clears the field instead of showing zero, so the user can
			// delete the whole value.
			masked = unmask(text).length() == 0 ? "" : field.useDecimalNumericMask() ? format(number, field.getDecimalSize()) : currency(field, number);
		} else
			masked = applyMask(field, text);
		if (masked != null && !masked.equals(text)) {
			updating = true;
			editable.replace(0, editable.length(), masked);
			// The caret goes back to the end after the rewrite, so the next typed digit is
			// appended on the right.
			if (editText != null)
				editText.setSelection(editText.getText().length());
			updating = false;
		}
	}
}
