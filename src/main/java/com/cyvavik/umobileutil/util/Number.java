package com.cyvavik.umobileutil.util;

/**
 * The class for manipulating a double value
 * 
 */
public class Number {

	/** The value. */
	private double value;
	
	/**
	 * Instantiates a new number.
	 * @param number content number
	 */
	public Number(double number) {
		this.value = number;
	}
	
	/**
	 * Instantiates a new number.
	 * @param number the number.
	 */
	public Number(String number) {
		if(number == null || number.length() == 0) {
			// NaN marks a missing value; both toString forms return "" for it.
			this.value = Double.NaN;
		} else {
			try {
				// A comma is accepted as the decimal separator, and spaces, tabs and newlines are
				// dropped anywhere in the text. So " 1 234,5 " parses as 1234.5. Unparseable text
				// becomes NaN instead of throwing.
				this.value = Double.parseDouble(removeBlankCharacters(number.replace(',', '.')));
			} catch (NumberFormatException exception) {
				this.value = Double.NaN;
			}
		}
	}
	
	/**
	 * Gets the value.
	 * @return the value
	 */
	public double getValue(){
		return this.value;
	}
	
	/**
	 * To string.
	 * @return the number converted to a string.
	 */
	public String toString(){
		// Double.toString uses scientific notation for magnitudes of 1e7 and above or below 1e-3.
		// ".0" is stripped first and the exponent is then expanded. For example 1.5E7 gives
		// "15000000" and 2.0 gives "2".
		return Double.isNaN(value) ? "" : toStringWithoutExponentially(removeEmptyDecimal(Double.toString(value)));
	}
	
	/**
	 * To string.
	 * 
	 * @param dafaultDecimalAlgarisms the number of decimal algarisms
	 * @param removeExtraDecimalAlgarisms indicates if the decimal algarisms beyond the
	 * dafault decimal size must be removed.
	 * @return the number in a string
	 */
	public String toString(int dafaultDecimalAlgarisms, boolean removeExtraDecimalAlgarisms){
		return Double.isNaN(value) ? "" : formatDecimalValue(toString(), dafaultDecimalAlgarisms, removeExtraDecimalAlgarisms);
	}
	
	/**
	 * Removes the empty decimal, for example 0.0 is transformed to 0 and 1.0 is transformed to 1.
	 * @param number The number to be compared.
	 * @return the number without the ".0"
	 */
	private String removeEmptyDecimal(String number){
		// Only a trailing ".0" is removed. "1.0E7" is left for toStringWithoutExponentially, which
		// turns it into "10000000".
		return number.endsWith(".0") ? number.substring(0, number.length()-2) : number;
	}
	
	/**
	 * Removes the blank characters from a number, for example, " 10 " is transformed to 10.
	 * @param number number to be compared.
	 * @return value without the blank characters.
	 */
	private String removeBlankCharacters(String number){
		//Removes invisible FirstBlankCharacters Ex: " 10.10  " transformed to "10.10"
		String convertedNumber = number.trim();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < convertedNumber.length(); i++) {
			char character = convertedNumber.charAt(i);
			// trim also drops other control characters at the ends, but inside the text only
			// space, tab and newline are removed.
			if(character != ' ' && character != '\t' && character != '\n') {
				buffer.append(character);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Remove the unneded left zeros. This procedure doen't remove zero in the format of decimals.
	 * @param number the string with the number
	 * @return the string with number without left zeros
	 */
	protected String removeLeftZeros(String number){
		String removedValue = number;
		boolean negativeSign = false;
		//Removes the sign from the value.
		if(number.startsWith("-")){
			negativeSign = true;
			removedValue = number.substring(1);
		}
		//Removes the left zeros
		while(removedValue.length() > 1 && removedValue.charAt(0) == '0' && removedValue.charAt(1) != '.'){
			// The loop stops when the next character is '.', so "007" becomes "7" and "-00.5"
			// becomes "-0.5". A single "0" is kept.
			removedValue = removedValue.substring(1);
		}
		if(negativeSign){
			removedValue = "-" + removedValue;
		}
		return removedValue;
	}
	
	/**
	 * This procedure transforms numbers in the format of scientific notation to string normal number.
	 * Example 3E2 transforms to 300, and 5.0E-2 transforms to 0.050
	 * @param number number to be verified
	 * @return number without the scientific notation
	 */
	private String toStringWithoutExponentially(String number){
		//This expression try to filter and convert the letter 'e' in the format value example: "12e2", "2.2e-1"
		int indexOfScientificNotationCharacter = number.toUpperCase().indexOf('E');
		if(indexOfScientificNotationCharacter >= 0){
			//Gets the sub-string values that represents the base value and the exponent.
			String base = number.substring(0, indexOfScientificNotationCharacter);//Can be positive or negative "-3.3", or "5"
			//Verifies the signal
			boolean baseIsnegative = base.startsWith("-");
			if(baseIsnegative){
				base = base.substring(1);
			}
			int exponent = Integer.parseInt(number.substring(indexOfScientificNotationCharacter+1));//Always a number and can be negative ("-50", "2")
	
			//Gets the index where the point should be inserted.
			int indexPoint = base.indexOf('.');
			//If doesn't exists the point than the index of the point is the length of the base value.
			if(indexPoint < 0){
				indexPoint = base.length();
			} else {
				String beforePoint = base.substring(0, indexPoint);
				String afterPoint = base.substring(indexPoint+1);
				base = beforePoint + afterPoint;
			}
			// indexPoint is the position of the decimal point within the digit string, which now
			// has no point, after moving it by the exponent.
			indexPoint += exponent;
			
			//Verifies if the integer part length is greater than zero.
			if(indexPoint <= 0 ) {
				// A position of zero or less means there are no integer digits, so -indexPoint
				// zeros follow "0.". For example 5.0E-4 gives base "50" and position -3, so the
				// result is "0.00050". Trailing zeros of the base are kept.
				StringBuffer converted = new StringBuffer();
				converted.append('0');
				converted.append('.');
				for (int i = 0; i < -indexPoint; i++) {
					converted.append('0');
				}
				converted.append(base);
				number = converted.toString();
			//If the index point is greather than some index in base value, than complete the non-decimal part and not insert point.
			} else if( indexPoint >= base.length()){
				// A position at or past the last digit means zero padding and no point. For
				// example base "15" with position 8 gives "15000000".
				StringBuffer converted = new StringBuffer();
				converted.append(base);
				for (int i = converted.length(); i < indexPoint; i++) {
					converted.append('0');
				}
				number = converted.toString();
			} else {
				String beforePoint = base.substring(0, indexPoint);
				String afterPoint = base.substring(indexPoint);
				number = beforePoint + '.' + afterPoint;
			}
			
			if(baseIsnegative){
				number = '-' + number;
			}
		} 
		return number;
	}
	
	/**
	 * Removes a negative signal if the value are 0 or -0 and completes the decimal part with zeros
	 * or, when requested, removes the decimal algarisms beyond the default.
	 * @param value value to be converted.
	 * @param dafaultDecimalAlgarisms number of default decimal algarisms
	 * @param removeExtraDecimalAlgarisms indicates if the decimal algarisms beyond the
	 * dafault decimal size must be removed.
	 * @return the number after the execution of the process.
	 */
	private String formatDecimalValue(String value, int dafaultDecimalAlgarisms, boolean removeExtraDecimalAlgarisms) {
		String convertedValue = value;
		
		if(value != null && value.trim().length() > 0) {
	
			boolean hasSignal = false;
			//Verifies if the value has a negative signal, if has, removes it.  
			if(value.startsWith("-")){
				hasSignal = true;
				value = value.substring(1);
				// "-0" loses its sign here. Values such as "-0.001" are handled below.
				if(value.equals("0")){
					hasSignal = false;
				}
			}
			//Inserts a . in the value for facilitate the algarisms count.
			if(value.indexOf(".") == -1) {
				value += ".";
			}
			//If the value starts with . than add a 0.
			if(value.startsWith(".")){
				value = "0" + value;
			}
			//Verifies the amount of digits after the decimal point. If the result is greater than
			//the dafault decimal algarisms and removal is requested, truncate the value, else completes the value with zero.
			if(value.substring(value.indexOf(".") + 1).length() > dafaultDecimalAlgarisms) {
				if(removeExtraDecimalAlgarisms) {
					// Extra digits are truncated, not rounded: 1.239 with 2 digits gives "1.23".
					// Without removal they stay.
					value = value.substring(0, value.indexOf(".") + dafaultDecimalAlgarisms + 1);
				}
			} else {
				// Pads with zeros up to the requested count. For example 1.5 with 2 digits gives
				// "1.50".
				while(value.substring(value.indexOf(".") + 1).length() != dafaultDecimalAlgarisms) {
					value += "0";
				}
			}
	
			//If has a signal and one of value is not 0 than add the signal.
			if(hasSignal && !value.replace(".", "").matches("0*")){
				// The sign is restored only when the result is non-zero, so -0.001 with 2 digits
				// and removal gives "0.00" and not "-0.00".
				value = "-" + value;
			}
	
			// With zero decimals the helper point is removed, so 3 with 0 digits gives "3".
			convertedValue = value.endsWith(".") ? value.substring(0, value.length()-1) : value;
		}
		return convertedValue;
	}

}
