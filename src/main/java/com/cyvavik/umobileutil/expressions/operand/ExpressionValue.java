package com.cyvavik.umobileutil.expressions.operand;

import com.google.gson.Gson;

/**
 * The value an expression gives a field (or that a service hands back to the expressions), in the
 * form the newer components take it: a Value whose text can still change, with a JSON form that
 * the components keep as the last value set by the value expressions.
 */
public class ExpressionValue extends Value {

	private String stringValue;

	public ExpressionValue(String stringValue) {
		super(stringValue);
		this.stringValue = stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	@Override
	public String toString() {
		return stringValue;
	}

	/**
	 * The value as a JSON string literal ("null" for no value), e.g. "-30.03,-51.22" becomes
	 * "\"-30.03,-51.22\"".
	 */
	public String toJsonString() {
		return new Gson().toJson(stringValue);
	}
}
