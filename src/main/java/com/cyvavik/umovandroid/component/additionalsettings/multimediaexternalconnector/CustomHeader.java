package com.cyvavik.umovandroid.component.additionalsettings.multimediaexternalconnector;

import java.io.Serializable;

/**
 * One request header of an external connector's settings, read by Gson from the section field's
 * additional settings: {"description": "X-Key", "value": "<field-alternative-id>"}.
 */
public class CustomHeader implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	private String value;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
