package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.List;

/**
 * The agent's tasks (entity 11): id|locationId|description|alternativeId|dateAndTime
 * (yyyyMMddHHmmss)|activitiesIds (comma separated)|activityTypeId|priority|observation|groupingField
 * [|taskTypeId|acceleratedActivityTaskId|customFields (CustomFieldManager's text)].
 * The server sends all of the agent's open tasks: the others leave the device, except those created
 * on the device and not sent yet. A task already on the device keeps its execution state.
 */
public class TaskExtractor extends ServiceEntityExtractor<Task> {

	private final TaskService taskService;

	public TaskExtractor(Context context) {
		this(new TaskService(context));
	}

	private TaskExtractor(TaskService taskService) {
		super(taskService, "id", false);
		this.taskService = taskService;
	}

	@Override
	protected Task read(List<String> record) {
		int id = integer(record, 0);
		Task task = taskService.retrieveById(id).getFirstElementFromQueryResult();
		if (task == null) {
			task = new Task();
			task.setId(id);
		}
		task.setLocationId(longInteger(record, 1));
		task.setDescription(text(record, 2));
		task.setAlternativeId(text(record, 3));
		task.setDateAndTime(text(record, 4));
		task.setActivitiesIds(text(record, 5));
		task.setActivityTypeId(longInteger(record, 6));
		task.setPriority(integer(record, 7));
		task.setObservation(text(record, 8));
		task.setGroupingField(text(record, 9));
		task.setAcceleratedActivityTaskId(integer(record, 11));
		task.setCustomFieldsUniqueField(text(record, 12));
		task.setTaskTypeId(longInteger(record, 10));
		task.setCreatedOnDevice(false);
		return task;
	}

	@Override
	protected int getId(Task task) {
		return task.getId();
	}

	@Override
	protected List<Integer> getIdsToKeep() {
		List<Integer> ids = new ArrayList<Integer>();
		for (Task task : taskService.retrieveTasksCreatedOnDevice().getQueryResult()) {
			ids.add(task.getId());
		}
		return ids;
	}
}
