/*
 * Wraps an operand's raw string, which may be null, and offers numeric and date readings of it. A
 * null string counts as invalid, and a non-null string holding only whitespace counts as blank.
 */
package com.cyvavik.umobileutil.expressions.operand;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umobileutil.util.SectionFieldValuesConverter;

import java.util.Date;

public class Value {

	private String value;
	
	public Value(String value)
	{
		this.value = value;
	}

	public String toString(){
		return value;
	}
	
	/**
	 * A comma is read as a decimal point, so "3,5" becomes 3.5. Text that is not a number is tried
	 * as a date, and that date's internal format string is parsed as the number. The result is
	 * null when the value is null or neither reading works.
	 */
	public Double toDouble(){
		Double doubleValue = null;
		
		String stringValue = toString();
		if (stringValue != null)
		{
			try{
				doubleValue = new Double(Double.parseDouble(stringValue.replace(',', '.')));
			}catch (NumberFormatException e){
			}
			
			if (doubleValue == null)
			{
				Date date = toDate();
				if (date != null)
				{
					doubleValue = new Double(Double.parseDouble(new DateFormatter().convertDateAndTimeToInternalFormat(date)));
				}
			} 
		}
		
		return doubleValue;
	}
	
	public Date toDate(){
		Date date = null;
		
		String stringValue = toString();
		SectionFieldValuesConverter sectionFieldValuesConverter = new SectionFieldValuesConverter();
			
		if (stringValue != null)
		{
			date = sectionFieldValuesConverter.convertFormatedTextToDate(stringValue);
		}
		
		return date;
	}
	
	public boolean isValid(){
		return value != null;
	}
	
	public boolean isInvalid(){
		return ! isValid();
	}

	/**
	 * Null is invalid, not blank, so "" and "  " are the only kinds of value for which this
	 * returns true.
	 */
	public boolean isBlankValue(){
		return value != null && value.trim().length() == 0;
	}
}
