/*
 * Lays out a group's tasks as rows of two cards for a sectioned RecyclerView adapter. While the
 * section is expanded, the row count is the task count halved and rounded up. Binding row p uses
 * tasks 2p and 2p+1, and getItemIndexOfTask maps a task back to its row the same way. bindCard
 * fills one card: its image, its four details, a tap that selects the task, and the options menu.
 * The inherited fields set in the constructor (the header flag and the four exhibition fields) are
 * read by the shared detail code.
 */
package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
 * Shows a group's tasks as a grid of cards, two per row (CustomGridCardViewHolder). With an odd
 * number of tasks the last row's second card is hidden.
 */
public class ExpandableVerticalGridTaskSection extends ExpandableTaskSection {

	public ExpandableVerticalGridTaskSection(String sectionTagIdentifier, Activity activity, ActivityType activityType, String groupDescription, List<Task> tasks, int itemResourceId,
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

	/**
	 * One row for each two tasks: 5 tasks give 3 rows.
	 */
	@Override
	public int getContentItemsTotal() {
		// A collapsed section reports zero rows, so no row is bound. Adding 1 before the integer
		// division rounds up: 4 tasks give 2 rows, and 0 tasks give 0.
		return isExpandedNow() ? (getTasks().size() + 1) / 2 : 0;
	}

	@Override
	protected int getItemIndexOfTask(int taskIndex) {
		// This is the inverse of the binding below. Tasks 2 and 3 both sit in row 1, so both map
		// to item 1.
		return taskIndex / 2;
	}

	@Override
	public RecyclerView.ViewHolder getItemViewHolder(View view) {
		return new CustomGridCardViewHolder(view);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		CustomGridCardViewHolder row = (CustomGridCardViewHolder) holder;
		// Row 2 shows tasks 4 and 5. Tasks are read by index, so the list must not shrink between
		// counting and binding.
		int firstIndex = position * 2;

		bindCard(getTasks().get(firstIndex), position, row.rootView1, row.imgItem1, row.progressBar1,
				row.taskSectionFirstDetail1AsTextView, row.taskSectionSecondDetail1AsTextView, row.taskSectionThirthDetail1AsTextView, row.taskSectionFourthDetail1AsTextView,
				row.taskSectionFirstDetail1AsWebView, row.taskSectionSecondDetail1AsWebView, row.taskSectionThirthDetail1AsWebView, row.taskSectionFourthDetail1AsWebView);

		// The second card exists only when its index is still in range. With 5 tasks, row 2 has
		// firstIndex 4, and 5 < 5 fails, so the else branch runs.
		if (firstIndex + 1 < getTasks().size()) {
			// A recycled holder may have been hidden by an earlier binding, so visibility is set
			// again here.
			row.rootView2.setVisibility(View.VISIBLE);
			bindCard(getTasks().get(firstIndex + 1), position, row.rootView2, row.imgItem2, row.progressBar2,
					row.taskSectionFirstDetail2AsTextView, row.taskSectionSecondDetail2AsTextView, row.taskSectionThirthDetail2AsTextView, row.taskSectionFourthDetail2AsTextView,
					row.taskSectionFirstDetail2AsWebView, row.taskSectionSecondDetail2AsWebView, row.taskSectionThirthDetail2AsWebView, row.taskSectionFourthDetail2AsWebView);
		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space in the layout, so the lone
			// first card keeps its half-row size.
			row.rootView2.setVisibility(View.INVISIBLE);
			// The recycled holder may still carry listeners that select the task it showed before.
			// Clearing both listeners stops them from acting on the hidden card.
			row.rootView2.setOnClickListener(null);
			row.rootView2.setOnLongClickListener(null);
		}
	}

	/**
	 * Both cards of a row receive the same position (the row index), and that value is what
	 * selectedTask gets. The image is loaded only when the layout has an image view.
	 */
	private void bindCard(final Task task, final int position, View card, ImageView image, ProgressBar progressBar,
						  android.widget.TextView first, android.widget.TextView second, android.widget.TextView third, android.widget.TextView fourth,
						  WebView firstWeb, WebView secondWeb, WebView thirdWeb, WebView fourthWeb) {
		if (image != null) {
			ImageLoaderListener imageLoaderListener = getMultimediaLinksService().createImageLoaderListener(progressBar);
			// Passes the default image URL from the system parameters together with the task's
			// icon URL. It uses the same grid dimension for both sides, and the progress bar goes
			// to both the loader listener and the Picasso callback.
			getMultimediaLinksService().setImageByUrlOrDefaultImage(systemParameters.getUrlLocationImageDefault(), task.getUrlIconDownload(), image, false,
					imageLoaderListener, 0, imageViewDimensionAsGrid, imageViewDimensionAsGrid, PicassoService.createPicassoCallback(progressBar));
		}
		setValuesToDetails(task, first, second, third, fourth, firstWeb, secondWeb, thirdWeb, fourthWeb);

		View.OnClickListener select = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedTask(task, position, false);
			}
		};
		card.setOnClickListener(select);
		// Web views handle touches themselves, so each present web view gets the same listener and
		// a tap on its content also selects the task. Layouts without a web view give null, which
		// is skipped.
		for (WebView webView : new WebView[]{firstWeb, secondWeb, thirdWeb, fourthWeb}) {
			if (webView != null) {
				webView.setOnClickListener(select);
			}
		}
		showOptionsMenuFromMapDataLocationTaskAndAnaliticalQuery(card, task);
	}

	@Override
	public RecyclerView.ViewHolder getFooterViewHolder(View view) {
		return new FooterViewHolder(view);
	}
}
