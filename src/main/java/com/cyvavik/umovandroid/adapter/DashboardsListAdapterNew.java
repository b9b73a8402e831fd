/*
 * Lists dashboards through SimpleListAdapterNew, giving every row the same query icon whatever the
 * dashboard.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.Dashboard;

import java.util.List;

/** The dashboards of the management panel, by description. */
public class DashboardsListAdapterNew extends SimpleListAdapterNew<Dashboard> {

	public DashboardsListAdapterNew(Activity activity, List<Dashboard> dashboards) {
		super(activity, dashboards);
	}

	@Override
	protected int getIconResource(Dashboard dashboard) {
		return R.drawable.list_query_item;
	}
}
