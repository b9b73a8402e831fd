/*
 * Binds item groups to the shared template_list_item_new row, with the group icon and description
 * and the row's button hidden. A row tap first stores the position and the group in the
 * TaskExecutionManager singleton. It then runs ActionExecuteItemsGroup through executeSafety; that
 * action receives only the activity. A null list is treated as empty.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionExecuteItemsGroup;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ItemGroup;

import java.util.List;

/**
 * The item groups of the newer screens. A tap makes the row's group the current one (its position
 * is kept to come back to it) and runs it.
 */
public class ItemGroupListAdapterNew extends BaseAdapter {

	private final Activity activity;
	private final List<ItemGroup> itemGroups;

	public ItemGroupListAdapterNew(Activity activity, List<ItemGroup> itemGroups) {
		this.activity = activity;
		this.itemGroups = itemGroups;
	}

	@Override
	public int getCount() {
		return itemGroups == null ? 0 : itemGroups.size();
	}

	@Override
	public ItemGroup getItem(int position) {
		return itemGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the groups' own ids, not positions, so an id stays with its group if the
		// list order changes.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.template_list_item_new, parent, false);
		}
		final ItemGroup itemGroup = getItem(position);
		((ImageView) convertView.findViewById(R.id.list_item_new_icon)).setImageResource(R.drawable.list_group);
		((TextView) convertView.findViewById(R.id.list_item_new_description)).setText(itemGroup.getDescription());
		// Hidden on every bind, since group rows offer no button action.
		convertView.findViewById(R.id.list_item_new_button).setVisibility(View.GONE);
		// A new listener is set on each bind, capturing this position and group, so a recycled row
		// never runs the group it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
				// The index and the group are set before executeSafety starts the action, so the
				// shared state is in place when the action runs.
				taskExecutionManager.setIndexOfLastSelectedItemGroup(position);
				taskExecutionManager.setCurrentItemGroup(itemGroup);
				new ActionExecuteItemsGroup(activity).executeSafety();
			}
		});
		return convertView;
	}
}
