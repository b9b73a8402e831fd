package com.cyvavik.umovandroid.type;

/**
 * The four detail lines that a task shows in the task list (card, list, banner, grid).
 */
public enum TaskExhibitionFieldType {
	TASK_EXHIBITION_ONE,
	TASK_EXHIBITION_TWO,
	TASK_EXHIBITION_THREE,
	TASK_EXHIBITION_FOUR
}
