/*
 * Lists item groups with the shared group icon and no row button, so each row only reports a
 * selection to the hosting activity.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ItemGroup;

import java.util.List;

public class ItemGroupListAdapter extends GenericListAdapter<ItemGroup> {

	public ItemGroupListAdapter(Activity activity, List<ItemGroup> itemGroups) {
		super(activity, itemGroups);
	}

	@Override
	protected String getIconImageName(ItemGroup itemGroup) {
		return "list_group";
	}

	@Override
	protected boolean showButton(ItemGroup itemGroup) {
		return false;
	}
}
