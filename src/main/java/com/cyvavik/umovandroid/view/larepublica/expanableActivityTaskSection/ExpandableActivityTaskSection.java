/*
 * Shows one group of a task's activities as a section of a SectionedRecyclerViewAdapter shared
 * with the other groups. The expanded flag is the section's state: getContentItemsTotal reports no
 * rows while it is false, and a header tap flips it and refreshes the whole adapter, which asks
 * for the count again and rebinds header and rows. A group with an empty description is forced
 * open when built, since its header collapses to zero height and offers no tap to open it.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionSelectActivityTask;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

/**
 * A group of the current task's activities (ActivityActivities): a header with the group's
 * description (a tap opens or closes it; no header without a description) and one row per
 * activity, with its icon (when the view type has images), description and, for an execution left
 * unfinished, the warning icon. A tap executes the activity (ActionSelectActivityTask).
 */
public class ExpandableActivityTaskSection extends Section {

	private final Activity activity;
	private final Task task;
	private final List<ActivityTask> activityTasks;
	/**
	 * Kept so the header tap can refresh the shared adapter after changing this section's row
	 * count.
	 */
	private final SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
	private final String groupDescription;
	private final boolean showImage;
	/**
	 * Toggled by the header tap; it lives only in this object, so a new section starts from the
	 * constructor's value.
	 */
	private boolean expanded;

	public ExpandableActivityTaskSection(Activity activity, Task task, List<ActivityTask> activityTasks, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter,
										 String groupDescription, boolean showImage, boolean expanded) {
		super(SectionParameters.builder().itemResourceId(R.layout.fragment_activity_task_section_item).headerResourceId(R.layout.fragment_task_section_header).build());
		this.activity = activity;
		this.task = task;
		this.activityTasks = activityTasks;
		this.sectionedRecyclerViewAdapter = sectionedRecyclerViewAdapter;
		this.groupDescription = groupDescription;
		this.showImage = showImage;
		// E.g. a closed start asked for with an empty description still gives true, as no header
		// could open it.
		this.expanded = expanded || TextUtils.isEmpty(groupDescription);
	}

	@Override
	public int getContentItemsTotal() {
		// Closed, the section keeps its header but has 0 rows.
		return expanded ? activityTasks.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new HeaderViewHolder(activity, view);
	}

	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
		if (TextUtils.isEmpty(groupDescription)) {
			headerHolder.rootView.setVisibility(View.GONE);
			// Besides hiding it, the header gets zero height so it leaves no gap in the list.
			headerHolder.rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			return;
		}
		headerHolder.rootView.setVisibility(View.VISIBLE);
		// Holders are recycled between sections, so a header hidden for a group without
		// description must be shown and restored to wrap-content height here.
		headerHolder.rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The count is of all the group's activities, even while closed, e.g. "Visits (3)".
		headerHolder.tvTitle.setText(groupDescription + " (" + activityTasks.size() + ")");
		// The arrow turns 180 degrees while the group is open.
		headerHolder.imgArrow.setRotation(expanded ? 180 : 0);
		headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				expanded = !expanded;
				// The whole adapter is refreshed because this section's row count jumps between 0
				// and the list size.
				sectionedRecyclerViewAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new ActivityTaskViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		ActivityTaskViewHolder row = (ActivityTaskViewHolder) holder;
		// position counts from the section's first row, so it indexes activityTasks directly.
		final ActivityTask activityTask = activityTasks.get(position);
		row.icon.setVisibility(showImage ? View.VISIBLE : View.GONE);
		row.description.setText(activityTask.getDescription());
		// The status icon appears only for an activity whose execution is incomplete.
		row.status.setVisibility(activityTask.isIncompleted() ? View.VISIBLE : View.GONE);
		row.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ActionSelectActivityTask(activity, activityTask).executeSafety();
			}
		});
	}

	static class ActivityTaskViewHolder extends RecyclerView.ViewHolder {

		final ImageView icon;
		final TextView description;
		final ImageView status;

		ActivityTaskViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.activityTaskSection_icon);
			description = itemView.findViewById(R.id.activityTaskSection_description);
			status = itemView.findViewById(R.id.activityTaskSection_status);
		}
	}
}
