package com.cyvavik.umovandroid.model.larepublica;

/**
 * How the material design task list shows tasks grouped by activity type: one page (tab) per
 * activity type, or every group as a section of one list.
 */
public enum TasksExhibitionType {
	WITHOUT_TABS(0),
	WITH_TABS(1);

	private final int code;

	TasksExhibitionType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * The type of a code as the server sends it; an unknown code shows without tabs.
	 */
	public static TasksExhibitionType fromCode(int code) {
		for (TasksExhibitionType type : values()) {
			if (type.code == code) {
				return type;
			}
		}
		return WITHOUT_TABS;
	}
}
