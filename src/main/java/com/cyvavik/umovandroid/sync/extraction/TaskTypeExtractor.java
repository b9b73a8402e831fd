/*
 * Builds a new TaskType from each record for the base class to store by id. Because
 * replaceOnlyWhenReceived is true, rows that were not sent are removed only in a sync where this
 * entity, or its group, received records.
 */
package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.TaskType;
import com.cyvavik.umovandroid.service.TaskTypeService;

import java.util.List;

/** The task types (entity 17, part of the structure): id|description|enableChat. */
public class TaskTypeExtractor extends ServiceEntityExtractor<TaskType> {

	public TaskTypeExtractor(Context context) {
		super(new TaskTypeService(context), "id", true);
	}

	@Override
	protected TaskType read(List<String> record) {
		TaskType taskType = new TaskType();
		taskType.setId(longInteger(record, 0));
		taskType.setDescription(text(record, 1));
		// A missing third column reads as false, so chat stays off.
		taskType.setEnableChat(flag(record, 2));
		return taskType;
	}

	@Override
	protected int getId(TaskType taskType) {
		return (int) taskType.getId();
	}
}
