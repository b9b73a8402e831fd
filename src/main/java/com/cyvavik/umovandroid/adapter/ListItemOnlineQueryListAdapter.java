/*
 * Lists online query result items with one fixed icon and no row button; labels come from each
 * item's toString through the base adapter, and selection goes to the hosting activity.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;

import java.util.List;

public class ListItemOnlineQueryListAdapter extends GenericListAdapter<ListItemOnlineQuery> {

	public ListItemOnlineQueryListAdapter(Activity activity, List<ListItemOnlineQuery> onlineQueryRouteListItems) {
		super(activity, onlineQueryRouteListItems);
	}

	@Override
	protected String getIconImageName(ListItemOnlineQuery object) {
		return "list_query_item";
	}

	@Override
	protected boolean showButton(ListItemOnlineQuery object) {
		return false;
	}
}
