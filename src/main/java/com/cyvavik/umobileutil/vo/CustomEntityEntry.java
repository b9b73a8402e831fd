package com.cyvavik.umobileutil.vo;

/**
 * A record of a custom entity (CUSTOMENTITYENTRY); its custom field values are in CUSTOMFIELDVALUE
 * (entity type CUSTOM_ENTITY, entityId = this id).
 */
public class CustomEntityEntry implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long customEntityId;
	private String description = "";
	private String alternativeId = "";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getCustomEntityId() {
		return customEntityId;
	}

	public void setCustomEntityId(long customEntityId) {
		this.customEntityId = customEntityId;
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
