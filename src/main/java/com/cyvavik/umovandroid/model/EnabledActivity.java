package com.cyvavik.umovandroid.model;

/**
 * An activity the agent may ask for in a task created on the device, or query (ENABLEDACTIVITY).
 */
public class EnabledActivity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/** the activity's id */
	private int id;
	private String description = "";
	private String alternativeId = "";
	private int sequence;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setId(long id) {
		this.id = (int) id;
	}

	@Override
	public String toString() {
		return description;
	}

}
