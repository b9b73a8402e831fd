package com.cyvavik.umovandroid.view.larepublica.expanableTaskSection;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionSelectTask;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQuery;
import com.cyvavik.umovandroid.action.ActionShowGeoCoordinatesOrAddressOnMap;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SimpleOptionModel;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.util.TaskExhibitionFieldUtils;
import com.cyvavik.umovandroid.view.BottomSheetDialogMenuFragment;
import com.cyvavik.umovandroid.view.larepublica.HeaderViewHolder;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of tasks in the material design task list: a header with the group's description (a tap
 * opens or closes the group) and the group's tasks, shown by the subclass (cards, list rows,
 * banners, grid). Each task shows its image, its status and four detail lines built from the
 * exhibition fields (TaskExhibitionFieldUtils). A tap selects the task (ActionSelectTask); a long
 * press offers the map, the location data and the analytical query.
 */
public abstract class ExpandableTaskSection extends Section {

	protected final Activity activity;
	protected final String sectionTagIdentifier;
	protected final String groupDescription;
	protected final SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter;
	protected final SystemParameters systemParameters;
	/** Width and height in pixels of a task's image in cards and grids. */
	protected final int imageViewDimensionAsGrid;
	protected boolean expanded;
	protected boolean showHeaderDataLocationAndTask;
	protected String taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4;

	private List<Task> tasks = new ArrayList<>();
	private ActivityType activityType;
	private MultimediaLinksService multimediaLinksService;
	private final Map<Task, ImageView> statusImageViews = new HashMap<>();

	public ExpandableTaskSection(String sectionTagIdentifier, Activity activity, int headerResourceId, int itemResourceId, String groupDescription, SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter) {
		super(SectionParameters.builder().itemResourceId(itemResourceId).headerResourceId(headerResourceId).build());
		this.sectionTagIdentifier = sectionTagIdentifier;
		this.activity = activity;
		this.groupDescription = groupDescription;
		this.sectionedRecyclerViewAdapter = sectionedRecyclerViewAdapter;
		this.systemParameters = new SystemParametersService(activity).getSystemParameters();
		this.imageViewDimensionAsGrid = (int) (110 * activity.getResources().getDisplayMetrics().density);
		// A group without a description has no header to open it with, so it is always open (and
		// the menu's expand/collapse all, which such a list doesn't offer, no longer applies).
		this.expanded = TextUtils.isEmpty(groupDescription) || new TaskListState(activity).isSectionExpanded(sectionTagIdentifier, groupDescription);
		if (TextUtils.isEmpty(groupDescription)) {
			ExpandOrCollapseAllTasksModel.INSTANCE.releaseAdjustByMenu();
		}
	}

	public List<Task> getTasks() {
		return tasks;
	}

	public void setTasks(List<Task> tasks) {
		this.tasks = tasks == null ? new ArrayList<Task>() : tasks;
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	public void setActivityType(ActivityType activityType) {
		this.activityType = activityType;
	}

	protected MultimediaLinksService getMultimediaLinksService() {
		if (multimediaLinksService == null) {
			multimediaLinksService = new MultimediaLinksService(activity);
		}
		return multimediaLinksService;
	}

	@Override
	public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
		return new HeaderViewHolder(activity, view);
	}

	/**
	 * The header shows the group's description; a tap opens or closes the group (and from then on
	 * the groups no longer follow the menu's expand/collapse all). A group without a description
	 * shows no header.
	 */
	@Override
	public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
		HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
		if (TextUtils.isEmpty(groupDescription)) {
			headerHolder.rootView.setVisibility(View.GONE);
			headerHolder.rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
			return;
		}
		headerHolder.rootView.setVisibility(View.VISIBLE);
		headerHolder.rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerHolder.tvTitle.setText(groupDescription);
		// getContentItemsTotal has already taken the menu's choice into expanded.
		headerHolder.imgArrow.setRotation(expanded ? 180 : 0);
		headerHolder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExpandOrCollapseAllTasksModel.INSTANCE.releaseAdjustByMenu();
				expanded = !expanded;
				new TaskListState(activity).setSectionExpanded(sectionTagIdentifier, groupDescription, expanded);
				sectionedRecyclerViewAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Whether the group is open now: the menu's choice while it applies, else the group's own.
	 */
	protected boolean isExpandedNow() {
		if (ExpandOrCollapseAllTasksModel.INSTANCE.getAdjustExpandOrCollapseByMenu() && !TextUtils.isEmpty(groupDescription)) {
			expanded = ExpandOrCollapseAllTasksModel.INSTANCE.getExpanded();
		}
		return expanded;
	}

	/**
	 * The task's status icon: unread chat message, incomplete execution or executed; nothing for a
	 * task still to do.
	 */
	protected void setTaskStatus(Task task, ImageView statusImageView) {
		if (statusImageView == null) {
			return;
		}
		statusImageViews.values().remove(statusImageView);
		statusImageViews.put(task, statusImageView);
		if (task.isHasChatMessageNotRead()) {
			statusImageView.setImageResource(R.drawable.icon_chat_with_badge);
			statusImageView.setVisibility(View.VISIBLE);
		} else if (task.isIncompleted()) {
			statusImageView.setImageResource(R.drawable.icon_alert_yellow);
			statusImageView.setVisibility(View.VISIBLE);
		} else if (task.isExecuted()) {
			statusImageView.setImageResource(R.drawable.icon_completed);
			statusImageView.setVisibility(View.VISIBLE);
		} else {
			statusImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills the task's four detail lines, each as text or, when its exhibition field is HTML, in
	 * its web view. Without exhibition fields the first line is the task's description and, when
	 * the header data is on, the second the location's. When only the first task's data is shown,
	 * the other tasks show only their first line.
	 */
	protected void setValuesToDetails(Task task, TextView first, TextView second, TextView third, TextView fourth,
									  WebView firstWeb, WebView secondWeb, WebView thirdWeb, WebView fourthWeb) {
		boolean allFieldsEmpty = TextUtils.isEmpty(taskExhibitionField1) && TextUtils.isEmpty(taskExhibitionField2)
				&& TextUtils.isEmpty(taskExhibitionField3) && TextUtils.isEmpty(taskExhibitionField4);
		boolean onlyFirstLine = systemParameters.isShowFirstTaskOnlyData() && !task.isShowTaskDataWhenShowFirstTaskOnlyDataIsTrue();

		String firstField = allFieldsEmpty ? "#TASK.DESCRIPTION#" : taskExhibitionField1;
		String secondField = allFieldsEmpty && showHeaderDataLocationAndTask ? "#LOCATION.DESCRIPTION#" : taskExhibitionField2;

		setDetail(task, firstField, first, firstWeb);
		setDetail(task, onlyFirstLine ? null : secondField, second, secondWeb);
		setDetail(task, onlyFirstLine ? null : taskExhibitionField3, third, thirdWeb);
		setDetail(task, onlyFirstLine ? null : taskExhibitionField4, fourth, fourthWeb);
	}

	private void setDetail(Task task, String exhibitionField, TextView textView, WebView webView) {
		String value = TaskExhibitionFieldUtils.getTaskExhibitionFieldValue(task, exhibitionField);
		boolean html = TaskExhibitionFieldUtils.isHtml(exhibitionField);
		if (textView != null) {
			textView.setText(html ? "" : value);
			textView.setVisibility(!html && !TextUtils.isEmpty(value) ? View.VISIBLE : View.GONE);
		}
		if (webView != null) {
			if (html && !TextUtils.isEmpty(value)) {
				webView.loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
				webView.setVisibility(View.VISIBLE);
			} else {
				webView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Selects the task (ActionSelectTask), keeping its place in the list so that the list comes
	 * back there. position counts from the group's first item.
	 */
	protected void selectedTask(Task task, int position, boolean showProcessingDialog) {
		new TaskListState(activity).setTaskListGlobalSelectedPosition(sectionedRecyclerViewAdapter.getPositionInAdapter(this, position));
		new ActionSelectTask(activity, task, showProcessingDialog).executeSafety();
	}

	/**
	 * A long press on the task's view offers, in a bottom sheet: the location on a map, the
	 * task's and location's data and the analytical query of the location.
	 */
	protected void showOptionsMenuFromMapDataLocationTaskAndAnaliticalQuery(View taskView, final Task task) {
		taskView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (!(activity instanceof AppCompatActivity)) {
					return false;
				}
				List<SimpleOptionModel> options = new ArrayList<>();
				options.add(createOption(activity.getString(R.string.task_options_show_on_map), R.drawable.location_map_gray,
						new ActionShowGeoCoordinatesOrAddressOnMap(activity, task)));
				options.add(createOption(activity.getString(R.string.task_options_location_data), R.drawable.icon_data,
						ActionSelectTask.createActionForShowTaskData(activity, task)));
				if (systemParameters.isShowQueriesButton()) {
					options.add(createOption(activity.getString(R.string.task_options_analytical_query), R.drawable.icon_menu_queries,
							new ActionShowAnaliticalQuery(activity, task.getLocation())));
				}
				BottomSheetDialogMenuFragment bottomSheet = new BottomSheetDialogMenuFragment(activity, task);
				bottomSheet.setItemList(options);
				bottomSheet.show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
				return true;
			}
		});
	}

	private SimpleOptionModel createOption(String description, int resourceImageId, com.cyvavik.umovandroid.action.LinkedAction action) {
		SimpleOptionModel option = new SimpleOptionModel();
		option.setDescription(description);
		option.setResourceImageId(resourceImageId);
		option.setAction(action);
		return option;
	}

	/**
	 * A chat message of the task (its id or alternative id) was received (isSeen false) or read:
	 * updates its status. Returns the task's adapter position, -1 when the task is not in this
	 * group or its status did not change.
	 */
	public int updateTaskChatMessageStatus(String taskChatId, boolean isSeen) {
		for (int i = 0; i < tasks.size(); i++) {
			Task task = tasks.get(i);
			if (task.isOnlyHeader()) {
				continue;
			}
			if (String.valueOf(task.getId()).equals(taskChatId) || (taskChatId != null && taskChatId.equals(task.getAlternativeId()))) {
				if (task.isHasChatMessageNotRead() == !isSeen) {
					return -1;
				}
				task.setHasChatMessageNotRead(!isSeen);
				ImageView statusImageView = statusImageViews.get(task);
				if (statusImageView != null) {
					setTaskStatus(task, statusImageView);
				}
				return sectionedRecyclerViewAdapter.getPositionInAdapter(this, getItemIndexOfTask(i));
			}
		}
		return -1;
	}

	/**
	 * The index, among the group's items, of the item that shows the task at taskIndex.
	 */
	protected int getItemIndexOfTask(int taskIndex) {
		return taskIndex;
	}

	/**
	 * What the task list keeps between its showings: the adapter position of the last selected
	 * task and which groups are open.
	 */
	public static class TaskListState {

		private static final String PREFERENCES = "com.cyvavik.umovandroid.TaskListState";
		private static final String GLOBAL_SELECTED_POSITION = "taskListGlobalSelectedPosition";

		private final SharedPreferences preferences;

		public TaskListState(Activity activity) {
			preferences = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		}

		public int getTaskListGlobalSelectedPosition() {
			return preferences.getInt(GLOBAL_SELECTED_POSITION, 0);
		}

		public void setTaskListGlobalSelectedPosition(int position) {
			preferences.edit().putInt(GLOBAL_SELECTED_POSITION, Math.max(position, 0)).apply();
		}

		public boolean isSectionExpanded(String sectionTagIdentifier, String groupDescription) {
			return preferences.getBoolean(sectionKey(sectionTagIdentifier, groupDescription), true);
		}

		public void setSectionExpanded(String sectionTagIdentifier, String groupDescription, boolean expanded) {
			preferences.edit().putBoolean(sectionKey(sectionTagIdentifier, groupDescription), expanded).apply();
		}

		private String sectionKey(String sectionTagIdentifier, String groupDescription) {
			return "expanded." + sectionTagIdentifier + "." + groupDescription;
		}
	}
}
