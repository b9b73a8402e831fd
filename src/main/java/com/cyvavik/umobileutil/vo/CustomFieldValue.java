package com.cyvavik.umobileutil.vo;

import com.cyvavik.umobileutil.type.CustomFieldEntityType;

/**
 * The value of a custom field on one record (CUSTOMFIELDVALUE): internalValue is what is stored
 * and sent (a code, a date in the internal format), externalValue what is shown.
 */
public class CustomFieldValue implements java.io.Serializable, com.cyvavik.umovandroid.model.interfaces.AutoIncrementIndex {

	private static final long serialVersionUID = 1L;

	private int id;
	/** CustomFieldEntityType code of the record */
	private int entityType;
	/** id of the record (location, item, custom entity record, ...) */
	private long entityId;
	private long customFieldId;
	private String internalValue = "";
	private String externalValue = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEntityType() {
		return entityType;
	}

	public void setEntityType(int entityType) {
		this.entityType = entityType;
	}

	public long getEntityId() {
		return entityId;
	}

	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}

	public long getCustomFieldId() {
		return customFieldId;
	}

	public void setCustomFieldId(long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public String getInternalValue() {
		return internalValue;
	}

	public void setInternalValue(String internalValue) {
		this.internalValue = internalValue;
	}

	public String getExternalValue() {
		return externalValue;
	}

	public void setExternalValue(String externalValue) {
		this.externalValue = externalValue;
	}

	public CustomFieldValue() {
	}

	public CustomFieldValue(CustomFieldEntityType entityType, long entityId, long customFieldId, String internalValue, String externalValue) {
		this.entityType = entityType.getCode();
		this.entityId = entityId;
		this.customFieldId = customFieldId;
		this.internalValue = internalValue;
		this.externalValue = externalValue;
	}

	public void setEntityType(CustomFieldEntityType entityType) {
		this.entityType = entityType.getCode();
	}

	public void setCustomFieldId(Long customFieldId) {
		this.customFieldId = customFieldId;
	}

	public void setRecordId(long recordId) {
		this.entityId = recordId;
	}

	@Override
	public String toString() {
		return externalValue;
	}

}
