package com.cyvavik.umobileutil.type;

/**
 * What a custom field fills in by itself when a record is created: nothing, today's date or the
 * current time.
 */
public enum CustomFieldFunctionType {
	NONE(0),
	CURRENT_DATE(1),
	CURRENT_TIME(2);

	private final int code;

	CustomFieldFunctionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The function of a code as the server sends it; an unknown code is NONE.
	 */
	public static CustomFieldFunctionType fromCode(int code) {
		for (CustomFieldFunctionType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return NONE;
	}
}
