package com.cyvavik.umovandroid.model;

/**
 * An attribute of the locations that the screens show or edit (LOCATIONFIELD): its label, size and
 * kind; a field with options (LOCATIONFIELDVALUE) is edited with a list. value, valueDescription,
 * valueSelectedIndex and valuesList hold one location's value (LocationFieldService).
 */
public class LocationField implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** which attribute of the location (LocationFieldService.FIELD_*) */
	private int fieldId;
	private String label = "";
	private int maxLength;
	private boolean numeric;
	/** shown on the task screen */
	private boolean showOnView;
	/** shown on the location edit screen */
	private boolean showOnEdit;
	private int sequence;
	/** the location's value of the field */
	private String value = "";
	/** the value as shown (the option's description for a list field) */
	private String valueDescription = "";
	/** position of the value in valuesList */
	private int valueSelectedIndex;
	/** the options of a list field; null for a text field */
	private java.util.List<LocationFieldValue> valuesList;

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public boolean isNumeric() {
		return numeric;
	}

	public void setNumeric(boolean numeric) {
		this.numeric = numeric;
	}

	public boolean isShowOnView() {
		return showOnView;
	}

	public void setShowOnView(boolean showOnView) {
		this.showOnView = showOnView;
	}

	public boolean isShowOnEdit() {
		return showOnEdit;
	}

	public void setShowOnEdit(boolean showOnEdit) {
		this.showOnEdit = showOnEdit;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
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

	public int getValueSelectedIndex() {
		return valueSelectedIndex;
	}

	public void setValueSelectedIndex(int valueSelectedIndex) {
		this.valueSelectedIndex = valueSelectedIndex;
	}

	public java.util.List<LocationFieldValue> getValuesList() {
		return valuesList;
	}

	public void setValuesList(java.util.List<LocationFieldValue> valuesList) {
		this.valuesList = valuesList;
	}

	@Override
	public String toString() {
		return label;
	}

}
