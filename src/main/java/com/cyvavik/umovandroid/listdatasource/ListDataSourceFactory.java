/*
 * Picks the ListDataSource for a list field: list data text with a field id goes to
 * FieldListDataSource, a ready list of options goes to StaticListDataSource. Each call returns a
 * new source with its own buffer.
 */
package com.cyvavik.umovandroid.listdatasource;

import android.content.Context;

import com.cyvavik.umobileutil.vo.SimpleModel;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

import java.util.List;

/**
 * Makes the ListDataSource of a list field from its list data.
 */
public class ListDataSourceFactory {

	private final Context context;
	private final TaskExecutionManager taskExecutionManager;

	public ListDataSourceFactory(Context context, TaskExecutionManager taskExecutionManager) {
		this.context = context;
		this.taskExecutionManager = taskExecutionManager;
	}

	public ListDataSource createDataSource(String listData, long fieldId) {
		return new FieldListDataSource(context, listData, fieldId);
	}

	public ListDataSource createDataSource(List<SimpleModel> options) {
		return new StaticListDataSource(options);
	}
}
