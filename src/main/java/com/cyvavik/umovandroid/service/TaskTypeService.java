package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.TaskTypeDAO;
import com.cyvavik.umovandroid.model.TaskType;

/** The task types (TASKTYPE). */
public class TaskTypeService extends Service<TaskType> {

	private final TaskTypeDAO dao;

	public TaskTypeService(Context context) {
		super(new TaskTypeDAO(context));
		dao = (TaskTypeDAO) getDAO();
	}

	public TaskType retrieveById(long id) {
		return dao.retrieveById(id).getFirstElementFromQueryResult();
	}
}
