/*
 * Binds master groups to the shared template_list_item_new row, with the group icon and
 * description and the row's button hidden. A tap records the row's position and master group in
 * the TaskExecutionManager singleton. It then starts ActionExecuteMasterGroup through
 * executeSafety, passing it only the activity. A null list is treated as empty.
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
import com.cyvavik.umovandroid.action.ActionExecuteMasterGroup;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.MasterGroup;

import java.util.List;

/**
 * The master groups of the newer screens. A tap makes the row's master group the current one
 * (its position is kept to come back to it) and runs it.
 */
public class MasterGroupListAdapterNew extends BaseAdapter {

	private final Activity activity;
	private final List<MasterGroup> masterGroups;

	public MasterGroupListAdapterNew(Activity activity, List<MasterGroup> masterGroups) {
		this.activity = activity;
		this.masterGroups = masterGroups;
	}

	@Override
	public int getCount() {
		return masterGroups == null ? 0 : masterGroups.size();
	}

	@Override
	public MasterGroup getItem(int position) {
		return masterGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the master groups' own ids rather than positions.
		return getItem(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.template_list_item_new, parent, false);
		}
		final MasterGroup masterGroup = getItem(position);
		((ImageView) convertView.findViewById(R.id.list_item_new_icon)).setImageResource(R.drawable.list_group);
		((TextView) convertView.findViewById(R.id.list_item_new_description)).setText(masterGroup.getDescription());
		// The template's button has no use for master groups, so it is hidden each time a row is
		// bound.
		convertView.findViewById(R.id.list_item_new_button).setVisibility(View.GONE);
		// The listener is replaced on every bind, so a recycled row always runs the master group
		// now shown at this position.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
				// Both values are stored before executeSafety is called, so the action finds them
				// in the shared state when it runs.
				taskExecutionManager.setIndexOfLastSelectedMasterGroup(position);
				taskExecutionManager.setCurrentMasterGroup(masterGroup);
				new ActionExecuteMasterGroup(activity).executeSafety();
			}
		});
		return convertView;
	}
}
