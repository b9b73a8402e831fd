/*
 * Runs the task list search. The service's search result is merged with in-memory tasks whose
 * location alternative id contains the text, without duplicates. The combined list becomes the
 * list view's adapter on the UI thread.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.adapter.TaskListAdapter;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.List;

/**
 * The search of the classic task list: the tasks whose description (or alternative id, or id)
 * contains the text, and those whose location's alternative id does. An empty text shows every
 * task again. The result replaces the list's rows.
 */
public class ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId extends ActionBehavior {

	private final String searchedValue;

	public ActionActivityTasksSearchByTaskDescriptionOrLocationAlternativeId(Activity activity, boolean showProcessingDialog, String searchedValue) {
		super(activity, showProcessingDialog);
		// Null becomes "", and trimming makes text of spaces alone count as empty.
		this.searchedValue = searchedValue == null ? "" : searchedValue.trim();
	}

	@Override
	public void run() {
		TaskService taskService = new TaskService(getActivity());
		final List<Task> tasks;
		if (TextUtils.isEmpty(searchedValue)) {
			tasks = taskService.getTasksListInMemory();
		} else {
			// The copy lets location matches be added without touching the service's query result.
			tasks = new ArrayList<Task>(taskService.search(searchedValue).getQueryResult());
			// Both sides are lowercased, so "ab1" finds "AB12".
			String value = searchedValue.toLowerCase();
			for (Task task : taskService.getTasksListInMemory()) {
				if (task.getLocation() != null && task.getLocation().getAlternativeId() != null
						&& task.getLocation().getAlternativeId().toLowerCase().contains(value) && !tasks.contains(task)) {
					tasks.add(task);
				}
			}
			// The list is still replaced, with an empty adapter, alongside the message.
			if (tasks.isEmpty()) {
				getResult().setMessage(LanguageService.getValue(getActivity(), "listTasks.noTaskFound"));
			}
		}
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				ListView listView = (ListView) getActivity().findViewById(R.id.activityTasks_listView);
				// The view lookup yields null on a screen without this list, and then nothing
				// changes.
				if (listView != null) {
					listView.setAdapter(new TaskListAdapter(getActivity(), tasks));
				}
			}
		});
	}
}
