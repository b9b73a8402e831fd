package com.cyvavik.umovandroid.model.multimediaexternalconnector;

import java.io.Serializable;

/**
 * One step of the path to a value in the connector's JSON response: the attribute to go into and,
 * on a list, whether the list fills the field's options.
 */
public class ElementPath implements Serializable {

	private static final long serialVersionUID = 1L;

	private String attributeName;
	private boolean mustFillListOptions;

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public boolean isMustFillListOptions() {
		return mustFillListOptions;
	}
}
