package com.cyvavik.umobileutil.vo;

import java.io.Serializable;

/**
 * One option of a list: internalValue is what is stored or sent (an id, a code), externalValue
 * what is shown (the description), alternativeId the option's alternative identifier.
 */
public class SimpleModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String internalValue = "";
	private String externalValue = "";
	private String alternativeId = "";

	public SimpleModel() {
	}

	public SimpleModel(String internalValue, String externalValue, String alternativeId) {
		this.internalValue = internalValue;
		this.externalValue = externalValue;
		this.alternativeId = alternativeId;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	/** The option's id (the internal value). */
	public String getId() {
		return internalValue;
	}

	public void setId(String id) {
		this.internalValue = id;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	/** The shown text (the external value). */
	public String getDescription() {
		return externalValue;
	}

	public void setDescription(String description) {
		this.externalValue = description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof SimpleModel && String.valueOf(internalValue).equals(((SimpleModel) other).internalValue);
	}

	@Override
	public int hashCode() {
		return String.valueOf(internalValue).hashCode();
	}

	@Override
	public String toString() {
		return externalValue;
	}
}
