package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umobileutil.vo.SimpleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Options given by the screen that builds the list (settings, location edition, new task).
 */
public class StaticListDataSource extends ListDataSource {

	private final List<SimpleModel> options;

	public StaticListDataSource(List<SimpleModel> options) {
		this.options = options == null ? new ArrayList<SimpleModel>() : options;
	}

	@Override
	protected List<SimpleModel> loadElements() {
		return options;
	}
}
