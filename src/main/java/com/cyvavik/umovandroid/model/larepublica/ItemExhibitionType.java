package com.cyvavik.umovandroid.model.larepublica;

/**
 * How a section shows its items: a list, a grid of pictures, or a shop-like list (mobile commerce).
 * The code is the value stored with the section.
 */
public enum ItemExhibitionType {

	LIST(0), GRID(1), MOBILECOMMERCE(2);

	private final int code;

	ItemExhibitionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The type of a stored code; an unknown code reads as LIST. */
	public static ItemExhibitionType fromCode(int code) {
		for (ItemExhibitionType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return LIST;
	}
}
