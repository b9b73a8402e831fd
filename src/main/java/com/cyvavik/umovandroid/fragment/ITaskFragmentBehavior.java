package com.cyvavik.umovandroid.fragment;

import com.cyvavik.umovandroid.model.Task;

import java.util.HashMap;
import java.util.List;

/**
 * What the task loading action (ActionLoadTasksOnTaskFragment) and the search need from a task
 * list page: the tasks grouped by activity type id (0 = tasks without activity type or search
 * results), showing them, and closing the search.
 */
public interface ITaskFragmentBehavior {

	void setTasksByActivityType(HashMap<Long, List<Task>> tasksByActivityType);

	void showTasks();

	void closeAndClearSearch();
}
