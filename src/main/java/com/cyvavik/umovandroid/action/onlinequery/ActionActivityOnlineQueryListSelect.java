/*
 * Shows the details of a chosen online query row as the action's result message, without a
 * processing dialog.
 */
package com.cyvavik.umovandroid.action.onlinequery;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;

/** A row of an online query's answer was chosen: shows its details. */
public class ActionActivityOnlineQueryListSelect extends ActionBehavior {

	private final ListItemOnlineQuery item;

	public ActionActivityOnlineQueryListSelect(Activity activity, ListItemOnlineQuery item) {
		super(activity, false);
		this.item = item;
	}

	@Override
	public void run() {
		String details = item.getDetails();
		// Null or empty details fall back to the item's toString. Otherwise each '#' becomes a
		// line break, so "a#b" shows as two lines.
		getResult().setMessage(details == null || details.length() == 0 ? item.toString() : details.replace('#', '\n'));
	}
}
