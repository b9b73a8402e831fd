/*
 * Binds one row per task for a sectioned RecyclerView adapter, with no paging of tasks into rows.
 * When expanded, the row count equals the task count; collapsed, it is zero. onBindItemViewHolder
 * reads the task at the row's position and loads its icon. It then sets the status icon and the
 * four details, and wires selection and the options menu. TaskRowViewHolder looks up every view
 * once per holder by the task card ids, so the different row layouts can share one binder.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.imageloader.ImageLoaderListener;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.PicassoService;
import com.cyvavik.umovandroid.view.larepublica.FooterViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.List;

/**
 * Shows a group's tasks one under the other, one row per task, in the given row layout (list with
 * a small or big image, list without image, banner). A tap on a row (or on one of its web views)
 * selects the task.
 */
public class ExpandableVerticalTaskSection extends ExpandableTaskSection {

	public ExpandableVerticalTaskSection(String sectionTagIdentifier, Activity activity, ActivityType activityType, String groupDescription, List<Task> tasks, int itemResourceId,
										 SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter, boolean showHeaderDataLocationAndTask,
										 String taskExhibitionField1, String taskExhibitionField2, String taskExhibitionField3, String taskExhibitionField4) {
		super(sectionTagIdentifier, activity, R.layout.fragment_task_section_header, itemResourceId, groupDescription, sectionedRecyclerViewAdapter);
		setTasks(tasks);
		setActivityType(activityType);
		this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
		this.taskExhibitionField1 = taskExhibitionField1;
		this.taskExhibitionField2 = taskExhibitionField2;
		this.taskExhibitionField3 = taskExhibitionField3;
		this.taskExhibitionField4 = taskExhibitionField4;
	}

	@Override
	public int getContentItemsTotal() {
		// Collapsing reports zero rows, which drops every row from the adapter without touching
		// the task list.
		return isExpandedNow() ? getTasks().size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new TaskRowViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
		TaskRowViewHolder row = (TaskRowViewHolder) holder;
		// Position maps directly to the task index: row 3 shows task 3.
		final Task task = getTasks().get(position);

		// Layouts without an image (the list without image) leave image null, and the image load
		// is skipped.
		if (row.image != null) {
			ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(row.progressBar);
			getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), task.getUrlIconDownload(), row.image, false,
					imageLoaderListener, 0, imageViewDimensionAsGrid, imageViewDimensionAsGrid, PicassoService.createPicassoCallback(row.progressBar));
		}
		// The status icon is set for every row, before the details.
		setTaskStatus(task, row.status);
		setValuesToDetails(task, row.first, row.second, row.third, row.fourth, row.firstWeb, row.secondWeb, row.thirdWeb, row.fourthWeb);

		// The listener captures this binding's task and position. Each rebinding of a recycled row
		// replaces it, so a tap selects the task the row now shows.
		View.OnClickListener select = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTask(task, position, false);
			}
		};
		row.itemView.setOnClickListener(select);
		// Present web views get the same listener, so taps on their content select the task too.
		// Null entries come from layouts without that web view.
		for (WebView webView : new WebView[]{row.firstWeb, row.secondWeb, row.thirdWeb, row.fourthWeb}) {
			if (webView != null) {
				webView.setOnClickListener(select);
			}
		}
		// The options menu is attached to the whole row view, not to its web views.
		showOptionsMenuFromMapDataLocationTaskAndAnaliticalQuery(row.itemView, task);
	}

	@Override
	public RecyclerView.ViewHolder getFooterViewHolder(View view) {
		return new FooterViewHolder(view);
	}

	/**
	 * The views of one task's row (the layouts share the ids of the task cards).
	 */
	static class TaskRowViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Each field is null when the inflated layout has no view with that id, because
		 * findViewById returns null for a missing id.
		 */
		final ImageView image;
		final ImageView status;
		final ProgressBar progressBar;
		final TextView first, second, third, fourth;
		final WebView firstWeb, secondWeb, thirdWeb, fourthWeb;

		/**
		 * All lookups happen once here, when the holder is created, and not on every bind. The
		 * views are then reused while the holder is recycled.
		 */
		TaskRowViewHolder(View itemView) {
			super(itemView);
			image = itemView.findViewById(R.id.taskSegCardImageView);
			status = itemView.findViewById(R.id.taskStatusImgIcon);
			progressBar = itemView.findViewById(R.id.progressBar);
			first = itemView.findViewById(R.id.txt_task_section_first_detail1);
			second = itemView.findViewById(R.id.txt_task_section_second_detail1);
			third = itemView.findViewById(R.id.txt_task_section_thirth_detail1);
			fourth = itemView.findViewById(R.id.txt_task_section_fourth_detail1);
			firstWeb = itemView.findViewById(R.id.webview_task_section_first_detail1);
			secondWeb = itemView.findViewById(R.id.webview_task_section_second_detail1);
			thirdWeb = itemView.findViewById(R.id.webview_task_section_thirth_detail1);
			fourthWeb = itemView.findViewById(R.id.webview_task_section_fourth_detail1);
		}
	}
}
