package com.cyvavik.umobileutil.vo;

/**
 * A custom entity of the account (CUSTOMENTITY): a table of records (CustomEntityEntry) whose
 * columns are custom fields (CustomField with the entity's id; values in CUSTOMFIELDVALUE).
 */
public class CustomEntity implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String description = "";
	private String alternativeId = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	/** The alternative identifier (same as getAlternativeId). */
	public String getAlternativeIdentifier() {
		return alternativeId;
	}

	@Override
	public String toString() {
		return description;
	}

}
