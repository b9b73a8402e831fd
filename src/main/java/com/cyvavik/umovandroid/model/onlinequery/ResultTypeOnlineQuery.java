package com.cyvavik.umovandroid.model.onlinequery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The answer of an online query as a list of rows (ActivityOnlineQueryList shows it). */
public class ResultTypeOnlineQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<ListItemOnlineQuery> items = new ArrayList<ListItemOnlineQuery>();

	public List<ListItemOnlineQuery> getItems() {
		return items;
	}
}
