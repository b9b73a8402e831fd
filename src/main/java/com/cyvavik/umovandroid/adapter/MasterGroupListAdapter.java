/*
 * Lists master groups with the same group icon as item groups and no row button; selection is
 * passed to the hosting activity as for the other lists.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.MasterGroup;

import java.util.List;

public class MasterGroupListAdapter extends GenericListAdapter<MasterGroup> {

	public MasterGroupListAdapter(Activity activity, List<MasterGroup> masterGroups) {
		super(activity, masterGroups);
	}

	@Override
	protected String getIconImageName(MasterGroup masterGroup) {
		return "list_group";
	}

	@Override
	protected boolean showButton(MasterGroup masterGroup) {
		return false;
	}
}
