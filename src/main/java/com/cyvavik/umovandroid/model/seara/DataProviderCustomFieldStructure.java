package com.cyvavik.umovandroid.model.seara;

import java.io.Serializable;

/**
 * One custom field in the Seara data provider's response: the custom field's id and its value.
 */
public class DataProviderCustomFieldStructure implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
