package com.cyvavik.umovandroid.model.larepublica;

/**
 * How a group of tasks (or of a task's activities) is shown: horizontal cards taking 33%, 50% or
 * 100% of the width, vertical lists with a small, a big or no image, banners, or a grid of cards.
 * The code is the value the server sends and the app stores.
 */
public enum TaskViewType {

	LIST_WITH_TEXT_AND_SMALL_IMAGE(0), LIST_WITH_TEXT_AND_BIG_IMAGE(1), LIST_WITHOUT_IMAGE_ONLY_TEXT(2), BANNER(3),
	CARD_33(4), CARD_50(5), CARD_100(6), GRID_WITH_CARD_50(7);

	private final int code;

	TaskViewType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/** The type of a stored code; an unknown code reads as LIST_WITH_TEXT_AND_SMALL_IMAGE. */
	public static TaskViewType fromCode(int code) {
		for (TaskViewType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return LIST_WITH_TEXT_AND_SMALL_IMAGE;
	}
}
