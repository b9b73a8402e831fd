package com.cyvavik.umovandroid.listdatasource;

import com.cyvavik.umobileutil.vo.SimpleModel;

import java.util.List;

/**
 * Where the options of a list field come from. The options are loaded on first use and kept
 * (getBufferedData) until reload().
 */
public abstract class ListDataSource {

	private BufferedListData bufferedData;

	/** Reads the options. */
	protected abstract List<SimpleModel> loadElements();

	public synchronized BufferedListData getBufferedData() {
		if (bufferedData == null) {
			bufferedData = new BufferedListData(loadElements());
		}
		return bufferedData;
	}

	public synchronized void reload() {
		bufferedData = null;
	}
}
