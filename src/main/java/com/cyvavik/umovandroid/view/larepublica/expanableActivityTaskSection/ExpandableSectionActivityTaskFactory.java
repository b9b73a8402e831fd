package com.cyvavik.umovandroid.view.larepublica.expanableActivityTaskSection;

import android.app.Activity;

import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

/**
 * Makes the section of a group of the task's activities (ActivityActivities). The view type
 * decides whether the rows show the activity's image (all but "list without image, only text").
 * The only group, and the first one, start open; the others start closed.
 */
public class ExpandableSectionActivityTaskFactory {

	private final Activity activity;
	private final Task task;
	private final List<ActivityTask> activityTasks;
	private final SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
	private final String groupDescription;
	private final TaskViewType viewType;
	private final boolean isOnlyExpandableDisplayed;
	private final boolean isFirstInteration;

	public ExpandableSectionActivityTaskFactory(Activity activity, Task task, List<ActivityTask> activityTasks, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter,
												String groupDescription, TaskViewType viewType, boolean isOnlyExpandableDisplayed, boolean isFirstInteration) {
		this.activity = activity;
		this.task = task;
		this.activityTasks = activityTasks;
		this.sectionedRecyclerViewAdapter = sectionedRecyclerViewAdapter;
		this.groupDescription = groupDescription;
		this.viewType = viewType;
		this.isOnlyExpandableDisplayed = isOnlyExpandableDisplayed;
		this.isFirstInteration = isFirstInteration;
	}

	public Section makeSection() {
		boolean showImage = viewType != TaskViewType.LIST_WITHOUT_IMAGE_ONLY_TEXT;
		return new ExpandableActivityTaskSection(activity, task, activityTasks, sectionedRecyclerViewAdapter, groupDescription, showImage,
				isOnlyExpandableDisplayed || isFirstInteration);
	}
}
