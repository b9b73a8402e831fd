package com.cyvavik.umovandroid.model.seara;

import java.io.Serializable;

/**
 * One custom field of an item in the item API's update request: the field's alternative
 * identifier and its new value.
 */
public class ItemCustomFieldAttrs implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alternativeIdentifier;
	private String value;

	public String getAlternativeIdentifier() {
		return alternativeIdentifier;
	}

	public void setAlternativeIdentifier(String alternativeIdentifier) {
		this.alternativeIdentifier = alternativeIdentifier;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
