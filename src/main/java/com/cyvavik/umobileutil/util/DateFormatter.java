package com.cyvavik.umobileutil.util;

import java.util.Calendar;
import java.util.Date;

/**
 * The class to manipulate date and times.
 * 
 */
public class DateFormatter {

	/**
	 * 
	 * @param dateTime the date and time to be converted
	 * 
	 * @return a string with the date and time in the internal format.
	 */
	public String convertDateAndTimeToInternalFormat(Date dateTime) {
		// Calendar.getInstance uses the default time zone, so the same Date can give different
		// text under different zones.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		
		//The date and time converted to string.
		String year = formatValueToMask("0000", calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so 1 is added to get 01..12.
		String month = formatValueToMask("00", calendar.get(Calendar.MONTH) + 1);
		String day = formatValueToMask("00", calendar.get(Calendar.DAY_OF_MONTH));
		String hour = formatValueToMask("00", calendar.get(Calendar.HOUR_OF_DAY));
		String minute = formatValueToMask("00", calendar.get(Calendar.MINUTE));
		String second = formatValueToMask("00", calendar.get(Calendar.SECOND));
		
		//Merges the strings and returns the complete string.
		StringBuffer mergedText = new StringBuffer(14);
		// Fixed-width fields in year, month, day, hour, minute, second order give 14 characters.
		// This is the layout convertInternalFormatToDateAndTime reads back by position. Years
		// above 9999 keep only their last four digits.
		mergedText.append(year);
		mergedText.append(month);
		mergedText.append(day);
		mergedText.append(hour);
		mergedText.append(minute);
		mergedText.append(second);
		return mergedText.toString();
	}
	
	/**
	 * 
	 * @param dateTime the date and time to be converted
	 * 
	 * @return a string with the date in the internal format.
	 */
	public String convertDateToInternalFormat(Date dateTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateTime);
		
		//Sets the time to 00:00:00
		
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		// Milliseconds are not reset, but the internal format has no millisecond field, so the
		// result always ends in "000000".
		return convertDateAndTimeToInternalFormat(calendar.getTime());
	}
	
	/**
	 * 
	 * @param time The date to be converted.
	 * 
	 * @return a string with the date in the literal format.
	 */
	public String convertDateToLiteralFormat(Date time) {
		return convertDateToLiteralFormat(time, true);
	}
	
	/**
	 * 
	 * @param time The date to be converted.
	 * 
	 * @return a string with the date in the literal format.
	 */
	public String convertDateToLiteralFormat(Date time, boolean includeYear) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		
		//The date converted to string.
		String year = formatValueToMask("0000", calendar.get(Calendar.YEAR));
		String month = formatValueToMask("00", calendar.get(Calendar.MONTH) + 1);
		String day = formatValueToMask("00", calendar.get(Calendar.DAY_OF_MONTH));
		
		//Merges the strings and returns the complete string.
		StringBuffer mergedText = new StringBuffer(10);
		// Day comes first: DD/MM/YYYY, or DD/MM when includeYear is false.
		mergedText.append(day);
		mergedText.append('/');
		mergedText.append(month);
		if(includeYear) {
			mergedText.append('/');
			mergedText.append(year);
		}
		return mergedText.toString();
	}

	/**
	 * 
	 * @param time The date to be converted.
	 * 
	 * @return a string with the time in the literal format.
	 */
	public String convertTimeToLiteralFormat (Date time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(time);
		
		//The time converted to string.
		String hour = formatValueToMask("00", calendar.get(Calendar.HOUR_OF_DAY));
		String minute = formatValueToMask("00", calendar.get(Calendar.MINUTE));
		
		//Merges the strings and returns the complete string.
		StringBuffer mergedText = new StringBuffer(10);
		// HOUR_OF_DAY gives a 24-hour HH:MM with no seconds.
		mergedText.append(hour);
		mergedText.append(':');
		mergedText.append(minute);
		return mergedText.toString();
	}
	
	/**
	 * This function converts a java.util.Date object to a string value
	 * in the database format. The string contains formatedText with the format YYYY-MM-DD HH:MM
	 * The same string can contains only date or time pieces, just indicating what parts
	 * of formatedText is to be translated (date or time).
	 * 
	 * @param date the Date to be converted.
	 * @param translateDate a boolean indicating if the date piece must be translated.
	 * @param translateTime a boolean indicating if the time piece must be translated.
	 *   
	 * @return The converted date in the format YYYY-MM-DD HH:MM if the date parameter is not null,
	 * blank string otherwise.
	 */
	public String convertDateToDBFormat(Date date, boolean translateDate, boolean translateTime){
		StringBuffer formatedText = new StringBuffer();
		// A null date gives "", and so does passing false for both flags.
		if(date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			
			String year, month, day;
			String hours, minutes;
			
			if(translateDate) {
				//Gets the date components.
				year = formatValueToMask("0000", calendar.get(Calendar.YEAR));
				month = formatValueToMask("00", calendar.get(Calendar.MONTH) + 1);
				day = formatValueToMask("00", calendar.get(Calendar.DAY_OF_MONTH));
				
				//Merges each string, separating them by the character '-'
				formatedText.append(year).append('-').append(month).append('-').append(day);
			}
			
			
			// The space is added only when both pieces are written, giving "YYYY-MM-DD", "HH:MM"
			// or "YYYY-MM-DD HH:MM".
			if(translateTime) {
				//Add one space to separate date from time.
				if(translateDate) {
					formatedText.append(' ');
				}
				
				//Gets the time components.
				hours = formatValueToMask("00", calendar.get(Calendar.HOUR_OF_DAY));
				minutes = formatValueToMask("00", calendar.get(Calendar.MINUTE));

				//Merges each string, separating them by the character ':'
				formatedText.append(hours).append(':').append(minutes);
			}
		}
		return formatedText.toString();
	}
	

	/**
	 * Convert the input formatedString (text in the internal format YYYYMMDDHHMMSS) to 
	 * a Date value representing the corresponding date and time. The returned date is equal
	 * to the date and time given as input in the internal format.
	 * 
	 * @param formatedString the date and time to be converted.
	 * 
	 * @return the Date object associated with the internal start date and time passed as parameter.
	 */
	public Date convertInternalFormatToDateAndTime(String formatedString) {
		//Gets the internal format date pieces.
		String year = formatedString.substring(0, 4);
		// Input needs at least 14 characters, and any extra characters are ignored. Shorter, null
		// or non-digit input throws, and the view-format methods below turn that into "".
		String month = formatedString.substring(4, 6);
		String day = formatedString.substring(6, 8);
		String hours = formatedString.substring(8, 10);
		String minutes = formatedString.substring(10, 12);
		String seconds = formatedString.substring(12, 14);

		//Gets the Calendar object containing the correspondent date and time. 
		Calendar calendar = Calendar.getInstance();
		
		// Calendar is lenient by default, so out-of-range values roll over. For example month 13
		// becomes January of the next year.
		calendar.set(Calendar.YEAR, Integer.parseInt(year));
		calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
		calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
		calendar.set(Calendar.SECOND, Integer.parseInt(seconds));
		// The calendar starts at the current instant. Zeroing milliseconds keeps that instant out
		// of the result, so the same text always gives the same Date.
		calendar.set(Calendar.MILLISECOND, 0);

		return calendar.getTime();
	}
	
	/**
	 * Convert the input formatedText (text in the date and time database format) to 
	 * a Date value representing the corresponding date and time. The returned date is equal
	 * to the date and time given as input in the database format.
	 * This improved function tries to detect the pieces present in the text
	 * (date and/or time).
	 * 
	 * @param formatedText the formated date to be converted.
	 * 
	 * @return the Date object associated with the date and time passed as parameter, null otherwise 
	 * (if the date and time can not be detected).
	 */
	public Date convertDBFormatToDate(String formatedText) {
		Date dateValue = null;
		// The three patterns have lengths 10, 5 and 16, so at most one can match and the order of
		// the checks does not change the result. Unmatched or null text gives null.
		if(matchesWithDatePattern(formatedText)) {
			dateValue = convertValidDBFormatToDate(formatedText, true, false );
		} else if (matchesWithTimePattern(formatedText)) {
			dateValue = convertValidDBFormatToDate(formatedText, false, true );
		} else if(matchesWithDateAndTimePattern(formatedText)) {
			dateValue = convertValidDBFormatToDate(formatedText, true, true );
		}
		return dateValue;
	}
	
	/**
	 * Convert the input formatedText (text in the date and time database format) to 
	 * a Date value representing the corresponding date and time. The returned date is equal
	 * to the date and time given as input in the database format.
	 * This function tries to conver only the date pieces given as input, for example, in the
	 * string "2004-01-01 10:59", we can select to extract only the date or time content from the original
	 * input. If the two parameters translateDate and translateTime are true, then the two pieces are
	 * processed and returned.
	 * 
	 * @param formatedText the formated date to be converted.
	 * @param translateDate a boolean indicating if the date piece must be translated.
	 * @param translateTime a boolean indicating if the time piece must be translated.
	 * 
	 * @return the Date object associated with the date and time passed as parameter, null otherwise 
	 * (if the date and time can not be detected).
	 */
	public Date convertDBFormatToDate(String formatedText, boolean translateDate, boolean translateTime ) {
		Date dateValue = null;
		boolean existsPatternWithTranslateOptions = false;
		// The text must match exactly the pieces requested: a date-only string is rejected when
		// time is also requested. Both flags false always gives null.
		if(translateDate && translateTime && matchesWithDateAndTimePattern(formatedText)) {
			existsPatternWithTranslateOptions = true;
		}
		if(translateDate && !translateTime && matchesWithDatePattern(formatedText)) {
			existsPatternWithTranslateOptions = true;
		}
		if(!translateDate && translateTime && matchesWithTimePattern(formatedText)) {
			existsPatternWithTranslateOptions = true;
		}
		if(existsPatternWithTranslateOptions) {
			dateValue = convertValidDBFormatToDate(formatedText, translateDate, translateTime );
		}
		return dateValue;
	}

	/**
	 * Convert the input formatedText (text in the date and time database format) to 
	 * a Date value representing the corresponding date and time. The returned date is equal
	 * to the date and time given as input in the database format.
	 * This function assume that all the require pieces are sendt as parameter.
	 * 
	 * @param formatedText the formated date to be converted.
	 * @param translateDate a boolean indicating if the date piece must be translated.
	 * @param translateTime a boolean indicating if the time piece must be translated.
	 * 
	 * @return the Date object associated with the date and time passes as parameter, null otherwise 
	 * (if the date and time can not be detected).
	 */
	private Date convertValidDBFormatToDate(String formatedText, boolean translateDate, boolean translateTime ) {
		String year , month , day ;
		String hours , minutes ;
		Date date = null;
		if(formatedText != null) {
			//Merges the LTrim and RTrim procedures. Removes whitespaces from start of the string "  1234" = "1234"
			//and also from end of string "1234  " = "1234".
			formatedText = formatedText.trim();
			
			String dateValue = null;
			String timeValue = null;
			
			Calendar calendar = Calendar.getInstance();
			
			//Sets the calendar with the date defined by the date and time components from "1970/01/01 00:00:00".
			//Its important to understand and note that the database format doesn't store the time in seconds and milliseconds,
			//so we assume the default "00:00" time as the aditional value for date string.
			calendar.set(Calendar.YEAR, 1970);
			calendar.set(Calendar.MONTH, 0);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			// A piece that is not requested keeps these defaults. A time-only value therefore
			// falls on the day set here, in the default time zone.
			calendar.set(Calendar.MILLISECOND, 0);
			
			//string is in the format "YYYY-MM-DD time"
			if(translateDate && translateTime) {
				int separatorIndex = formatedText.indexOf(' ');
				// A missing space leaves both pieces null, and the method then returns null.
				if(separatorIndex != -1 && separatorIndex != formatedText.length()-1) {
					dateValue = formatedText.substring(0, separatorIndex);
					timeValue = formatedText.substring(separatorIndex + 1);
				} else {
					dateValue = null;
					timeValue = null;
				}
				
			} else if(translateDate) {
				dateValue = formatedText;
				// The unused piece is "" rather than null so that the null check below passes. Its
				// length check then fails and the defaults stay.
				timeValue = "";
				
			} else if(translateTime) {
				timeValue = formatedText;
				dateValue = "";
			}
			
			if(dateValue != null && timeValue != null) {
				try {
					// Positions 4 and 7 are taken as separators and are not checked here; the
					// callers have already matched the pattern. A piece of any other length leaves
					// the default fields unchanged.
					if(dateValue.length() == 10) {
						year = dateValue.substring(0, 4);
						month = dateValue.substring(5, 7);
						day = dateValue.substring(8);
						
						calendar.set(Calendar.YEAR, Integer.parseInt(year));
						calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1 );
						calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
					}
					
					if(timeValue.length() == 5) {
						hours = timeValue.substring(0, 2);
						minutes = timeValue.substring(3, 5);
						
						calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hours));
						calendar.set(Calendar.MINUTE, Integer.parseInt(minutes));
					}
				} catch (NumberFormatException exception) {
					// On a number error the message is printed and a Date is still returned,
					// holding the fields set before the failure.
					System.out.println(" *** Erro: "+exception.toString());
				}
				date = calendar.getTime();
			}
		}
		return date;
	}
	
	/**
	 * Returns in the correct format (mask) a number provided as parameter. If the mask has digits equals 0, 
	 * this digits are mantained when format the value. If the value has digits that are not represented in the mask
	 * this digits are removed when the resulting string is returned by the function.
	 * 
	 * @param mask the mask pattern.
	 * @param value the value to be converted to the pattern.
	 * 
	 * @return the value after pattern indicated by the mask parameter.
	 */
	private String formatValueToMask(String mask, int value){
		//Converts the value to a string.
		String formatedValue = Integer.toString(value);
		
		//Remove the left characters considering the length of the mask parameter.
		if(formatedValue.length() > mask.length()) {
			// Keeps the rightmost mask.length() characters. For example ("0000", 12345) gives
			// "2345".
			formatedValue = formatedValue.substring( (formatedValue.length() - mask.length()) );
		
		//Completes the string with value zero send as mask with size equal to the absolute of the expression mask.length - formatedString.length.
		} else if(formatedValue.length() < mask.length()) {
			// Pads on the left with the mask's own leading characters. For example ("00", 7) gives
			// "07".
			formatedValue = mask.substring(0, mask.length() - formatedValue.length()) + formatedValue;
		}
		return formatedValue;
	}
	
	/**
	 * Verifies if a string matches with the date pattern "nnnn-nn-nn". 
	 * 
	 * @param value the string to be verified.
	 * 
	 * @return true if the string matches with the date pattern, false otherwise.
	 */
	private boolean matchesWithDatePattern(String value) {
		boolean mach = false;
		// The value is trimmed before matching, and convertValidDBFormatToDate trims too, so
		// surrounding whitespace is accepted.
		if(value != null && compareValueWithDatePattern(value.trim(), "nnnn-nn-nn" )) {
			mach = true;
		}
		return mach;
	}
	
	/**
	 * Verifies if a string matches with the time pattern "nn:nn". 
	 * 
	 * @param value the string to be verified.
	 * 
	 * @return true if the string matches with the time pattern, false otherwise.
	 */
	private boolean matchesWithTimePattern(String value) {
		boolean mach = false;
		if(value != null && compareValueWithDatePattern(value.trim(),"nn:nn")) {
			mach = true;
		}
		return mach;
	}
	
	/**
	 * Verifies if a string matches with the date and time pattern "nnnn-nn-nn nn:nn". 
	 * 
	 * @param value the string to be verified.
	 * 
	 * @return true if the string matches with the date and time pattern, false otherwise.
	 */
	private boolean matchesWithDateAndTimePattern(String value) {
		boolean mach = false;
		if(value != null && compareValueWithDatePattern(value.trim(), "nnnn-nn-nn nn:nn")) {
			mach = true;
		}
		return mach;
	}
	
	/**
	 * Compares a string value whit a pattern send as parameter. The string matches with the pattern
	 * if each char of the pattern has the same position in the string.
	 * If the pattern has a 'n' char at some position, the correspondent position in value string 
	 * must have a number.
	 * Example: 
	 * 1) "12:00" matches with the pattern "nn:nn"
	 * 2) "1200" musn't matches with the pattern "nn:nn"
	 * 3) "11-12-01 " matches with the pattern "nn-nn-nn "
	 * 
	 * @param value the string value to be checked.
	 * @param pattern the pattern to be verified with the value.
	 * 
	 * @return true if the value matches with the pattern, false otherwise.
	 */
	private boolean compareValueWithDatePattern(String value, String pattern) {
		boolean mach = true;
		// Lengths must be equal, so "1:00" does not match "nn:nn". Every pattern character other
		// than 'n' must match literally.
		if(value.length() == pattern.length()) {
			for (int i = 0; i < pattern.length(); i++) {
				if(pattern.charAt(i) == 'n') {
					if(!Character.isDigit(value.charAt(i))) {
						mach = false;
						break;
					}
				} else  if (pattern.charAt(i) != value.charAt(i) ) {
					mach = false;
					break;
				}
			}
		} else {
			mach = false;
		}
		return mach;
	}

	/**
	 * Converts a string with date and time in a pre-defined format to 
	 * a string with the time in the literal format.
	 * 
	 * @param dateTimeValue a string containing date and time with the pre-defined format.
	 * 
	 * @return the time in the literal format, or an empty string if the value can not be converted.
	 */
	public String convertTimeValueToViewFormat(String dateTimeValue) {
		String dateAndTime = "";
		try {
			// Any exception from parsing, including null or short input, is swallowed, and "" is
			// returned.
			Date intervalDate = convertInternalFormatToDateAndTime(dateTimeValue);
			dateAndTime = convertTimeToLiteralFormat(intervalDate);
		} catch(Exception exception) {
		}
		return dateAndTime;
	}
	
	/**
	 * Converts a string with date and time in a pre-defined format to 
	 * a string with date and time in the literal format.
	 * 
	 * @param dateValue a string containing date and time with the pre-defined format.
	 * 
	 * @return the date and time in the literal format, or an empty string if the value can not be converted.
	 */
	public String convertDateAndTimeValueToViewFormat(String dateValue) {
		String dateAndTime = "";
		try {
			Date intervalDate = convertInternalFormatToDateAndTime(dateValue);
			// The result is "DD/MM/YYYY HH:MM".
			dateAndTime = new StringBuffer().append(convertDateToLiteralFormat(intervalDate)).append(' ').append(convertTimeToLiteralFormat(intervalDate)).toString();
		} catch(Exception exception) {
		}
		return dateAndTime;
	}
	
	/**
	 * Converts a string with date and time in a pre-defined format to 
	 * a string with date (without the year) and time in the literal format.
	 * 
	 * @param fullDate a string containing date and time with the pre-defined format.
	 * @return the date and time in the literal format, or an empty string if the value can not be converted.
	 */
	public String convertDateAndTimeValueToViewFormatWithoutYear(String fullDate) {
		String dateAndTime = "";
		try {
			Date intervalDate = convertInternalFormatToDateAndTime(fullDate);
			// The result is "DD/MM HH:MM".
			dateAndTime = new StringBuffer().append(convertDateToLiteralFormat(intervalDate, false)).append(' ').append(convertTimeToLiteralFormat(intervalDate)).toString();
		} catch(Exception exception) {
		}
		return dateAndTime;
	}

	/**
	 * Same as convertInternalFormatToDateAndTime (the name the newer callers use): "yyyyMMddHHmmss"
	 * text to a Date.
	 */
	public Date convertStringInternalFormatToDateAndTime(String formatedString) {
		return convertInternalFormatToDateAndTime(formatedString);
	}

	/** Same as convertDateAndTimeToInternalFormat (the name the newer callers use). */
	public String convertDateAndTimeToStringInternalFormat(Date dateTime) {
		return convertDateAndTimeToInternalFormat(dateTime);
	}

	/**
	 * Same as convertDBFormatToDate (the name the newer callers use): "yyyy-MM-dd", "HH:mm" or
	 * "yyyy-MM-dd HH:mm" text to a Date, null when the text matches none of them.
	 */
	public Date convertStringDBFormatToDate(String formatedText) {
		return convertDBFormatToDate(formatedText);
	}

	/**
	 * The date in the device's language and country (for example 31/12/2024 or 12/31/24).
	 */
	public String convertDateToStringLocalizedFormat(Date date) {
		return java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT, java.util.Locale.getDefault()).format(date);
	}

	/**
	 * The time in the device's language and country (for example 14:30 or 2:30 PM).
	 */
	public String convertTimeToStringLocalizedFormat(Date time) {
		return java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, java.util.Locale.getDefault()).format(time);
	}

	/**
	 * The date and time in the device's language and country (for example 31/12/2024 14:30).
	 */
	public String convertDateAndTimeToStringLocalizedFormat(Date dateTime) {
		return convertDateToStringLocalizedFormat(dateTime) + " " + convertTimeToStringLocalizedFormat(dateTime);
	}

	/**
	 * The date part (YYYY-MM-DD) of a date and time in the internal format; "" when it is not one.
	 */
	public String convertStringInternalFormatToStringDateDBFormat(String internalFormat) {
		try {
			return convertDateToDBFormat(convertInternalFormatToDateAndTime(internalFormat), true, false);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * The time part (HH:MM) of a date and time in the internal format; "" when it is not one.
	 */
	public String convertStringInternalFormatToStringTimeDBFormat(String internalFormat) {
		try {
			return convertDateToDBFormat(convertInternalFormatToDateAndTime(internalFormat), false, true);
		} catch (RuntimeException e) {
			return "";
		}
	}

	/**
	 * A date in the database format (YYYY-MM-DD) in the device's format; "" when it is not one.
	 */
	public String convertStringDateDBFormatToStringLocalizedFormat(String dbFormat) {
		Date date = dbFormat == null || dbFormat.length() == 0 ? null : convertDBFormatToDate(dbFormat);
		return date == null ? "" : convertDateToStringLocalizedFormat(date);
	}

	/**
	 * A time in the database format (HH:MM) in the device's format; "" when it is not one.
	 */
	public String convertStringTimeDBFormatToStringLocalizedFormat(String dbFormat) {
		Date time = dbFormat == null || dbFormat.length() == 0 ? null : convertDBFormatToDate(dbFormat);
		return time == null ? "" : convertTimeToStringLocalizedFormat(time);
	}
}
