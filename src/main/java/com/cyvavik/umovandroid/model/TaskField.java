package com.cyvavik.umovandroid.model;

/**
 * An attribute of the tasks that the task screen shows (TASKFIELD), with its label; value holds one
 * task's value (TaskFieldService).
 */
public class TaskField implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** which attribute of the task (TaskFieldService.FIELD_*) */
	private int fieldId;
	private String label = "";
	private boolean showOnView;
	private int sequence;
	/** the task's value of the field */
	private String value = "";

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

	public boolean isShowOnView() {
		return showOnView;
	}

	public void setShowOnView(boolean showOnView) {
		this.showOnView = showOnView;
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

	@Override
	public String toString() {
		return label;
	}

}
