package com.cyvavik.umobileutil.type;

/**
 * The kind of record a custom field value belongs to (CUSTOMFIELDVALUE.entityType). The codes of
 * person, location, item and task are CustomFieldManager's; 6 is a custom entity's record.
 */
public enum CustomFieldEntityType {
	PERSON(0),
	LOCATION(1),
	ITEM(2),
	TASK(3),
	ACTIVITY(4),
	SECTION(5),
	CUSTOM_ENTITY(6);

	private final int code;

	CustomFieldEntityType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The entity type of a stored code; an unknown code is null. */
	public static CustomFieldEntityType fromCode(int code) {
		for (CustomFieldEntityType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return null;
	}
}
