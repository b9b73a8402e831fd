/*
 * One option of a location field that is edited with a list. It pairs the value stored in the
 * location with the text shown for it, and carries its own row id through getId and setId.
 * toString returns the shown text, so anything that renders options through toString shows
 * descriptions, not stored values.
 */
package com.cyvavik.umovandroid.model;

/**
 * One option of a location field edited with a list (LOCATIONFIELDVALUE).
 */
public class LocationFieldValue implements java.io.Serializable, com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	private int fieldId;
	/** stored in the location */
	private String value = "";
	/** shown */
	private String valueDescription = "";
	private int sequence;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValueDescription() {
		return valueDescription;
	}

	public void setValueDescription(String valueDescription) {
		this.valueDescription = valueDescription;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString() {
		return valueDescription;
	}

}
