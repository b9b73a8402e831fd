package com.cyvavik.umovandroid.type;

/**
 * The structural function a section field may have (Field.getStructuralFunction(), a code sent by
 * the server): it marks the field whose value some flow reads, e.g. the parameter of the Seara
 * data provider or the dates of a scheduling created when the activity ends.
 */
public enum FieldStructuralFunctionsType {

	NONE(0),
	SEARA_DATA_PROVIDER_PARAMETER(1),
	START_DATE_SCHEDULING_STRUCTURAL_FUNCTION(2),
	START_HOUR_SCHEDULING_STRUCTURAL_FUNCTION(3),
	FINAL_DATE_SCHEDULING_STRUCTURAL_FUNCTION(4),
	FINAL_HOUR_SCHEDULING_STRUCTURAL_FUNCTION(5);

	private final int code;

	FieldStructuralFunctionsType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * NONE for an unknown code.
	 */
	public static FieldStructuralFunctionsType fromCode(int code) {
		for (FieldStructuralFunctionsType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return NONE;
	}
}
