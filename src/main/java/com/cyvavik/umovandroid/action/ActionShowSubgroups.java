/*
 * Shows the given subgroups as a list under the groups title by placing an ItemGroupListAdapter on
 * the action result. The constructor adds a task-and-activity availability constraint and a
 * downtime constraint to the action.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.constraint.DowntimeConstraint;
import com.cyvavik.umovandroid.action.constraint.TaskAndActivityAvailabilityConstraint;
import com.cyvavik.umovandroid.adapter.ItemGroupListAdapter;
import com.cyvavik.umovandroid.model.ItemGroup;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActionShowSubgroups extends LinkedAction {

	private final List<ItemGroup> subgroups;

	public ActionShowSubgroups(Activity activity, List<ItemGroup> subgroups) {
		super(activity, true);
		addConstraint(new TaskAndActivityAvailabilityConstraint());
		addConstraint(new DowntimeConstraint(getActivity()));
		this.subgroups = subgroups;
	}

	@Override
	public void doAction() {
		// The cast requires the hosting activity to be a TTActionBarActivity; any other Activity
		// throws ClassCastException here.
		ItemGroupListAdapter subgroupsAdapter = new ItemGroupListAdapter((TTActionBarActivity) getActivity(), subgroups);
		getResult().setBaseAdapter(subgroupsAdapter, getActivity().getString(R.string.text_title_groups_list), true);
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}

}
