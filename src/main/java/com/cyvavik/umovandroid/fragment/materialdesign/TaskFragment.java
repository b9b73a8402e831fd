/*
 * Shows the agent's tasks in a RecyclerView as collapsible sections and keeps the search and
 * routing-filter banners above the list in step with shared manager state. onCreate builds the
 * whole view tree and then runs ActionLoadTasksOnTaskFragment on the current thread, passing this
 * fragment as its ITaskFragmentBehavior. The loaded data reaches the fragment through
 * setTasksByActivityType, and showTasks then toggles the empty-state and search views and rebuilds
 * the adapter through configureAdapter. The map in tasksByActivityType is the shared state: it is
 * keyed by activity type id, and key 0 holds untyped tasks or search results. setActivityType and
 * setActivityTasks must be called before onCreate for the first load to use them.
 */
package com.cyvavik.umovandroid.fragment.materialdesign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionLoadTasksOnTaskFragment;
import com.cyvavik.umovandroid.action.ActionManualSync;
import com.cyvavik.umovandroid.action.ActionRestartAppAfterAndroidRestoreContext;
import com.cyvavik.umovandroid.fragment.ITaskFragmentBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.larepublica.TaskViewType;
import com.cyvavik.umovandroid.model.larepublica.TasksExhibitionType;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.type.TaskExhibitionFieldType;
import com.cyvavik.umovandroid.util.ExpandOrCollapseAllTasksModel;
import com.cyvavik.umovandroid.util.TaskExhibitionFieldUtils;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableSectionTaskFactory;
import com.cyvavik.umovandroid.view.larepublica.expanableTaskSection.ExpandableTaskSection;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;
import com.cyvavik.umovandroid.view.materialdesign.ActivityTasks;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import io.github.luizgrp.sectionedrecyclerviewadapter.Section;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TaskFragment extends Fragment implements FragmentInterface, ITaskFragmentBehavior {

	private RecyclerView tasksRecyclerView;
	private TextView emptyStateTextView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout searchLayout;
	private LinearLayout routeFilterLayout;
	private TextView searchModeTextView;
	private LinearLayout filterContainerLayout;
	private TextView filterTextView;
	private int tabIndex;
	private String tabDescription = "";
	private ActivityType activityType;
	/**
	 * Keyed by activity type id. Key 0L holds tasks without a type, in display order, and these
	 * may include header-only tasks that open each named group.
	 */
	private HashMap<Long, List<Task>> tasksByActivityType;
	private SystemParameters systemParameters;
	/**
	 * Inflated once in onCreate and handed back by onCreateView. It stays null when the fragment
	 * is recreated by Android, because that path restarts the app instead.
	 */
	private View rootView;
	private SectionedRecyclerViewAdapter sectionAdapter;
	/**
	 * An explicitly set host. When it is null, getActivityTasks falls back to the attached
	 * activity.
	 */
	private ActivityTasks activityTasks;
	private View routeFilterDivider;

	/**
	 * Shared by the radius filter and the date filter. Both write into the same text view, so
	 * whichever is shown last decides the banner text.
	 */
	private void buildViewForApplyFilterOfRouting(String filterDescription) {
		filterContainerLayout.setVisibility(View.VISIBLE);
		routeFilterLayout.setVisibility(View.VISIBLE);
		routeFilterDivider.setVisibility(View.VISIBLE);
		filterTextView.setText(filterDescription);
	}

	/**
	 * Builds a fresh adapter on every call, replacing the previous one, and picks exactly one
	 * layout in priority order: search results first, then this fragment's own activity type, then
	 * one section per activity type, and finally sections split by header tasks.
	 */
	private void configureAdapter() {

		sectionAdapter = new SectionedRecyclerViewAdapter();

		// 1 = modo de exibição das tarefas filtradas pela pesquisa
		if (TaskExecutionManager.getModeShowTasks() == 1) {
			loadTasksFromSearchOnAdapter();
		} else {
			if (thereIsCurrentActivityType()) {
				loadTasksByCurrentActivityTypeOnAdapter();
			} else {
				if (systemParameters.isGroupsTasksByActivityType()) {
					loadTasksByActivityTypeWithoutTabsOnAdapter();
				} else {
					loadTasksWithoutGrouperOrAnyGrouperFieldOnAdapter();
				}
			}
		}

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

		tasksRecyclerView.setLayoutManager(linearLayoutManager);
		tasksRecyclerView.setAdapter(sectionAdapter);

		// In tab mode the saved position is skipped. Any failure while reading or applying it is
		// swallowed so that the list is still shown.
		try {
			if (systemParameters.isGroupsTasksByActivityType() && systemParameters.getTaskExhibitionType() == TasksExhibitionType.WITH_TABS) {
				// Com abas, não é feito o scrollToPosition
			} else {
				ExpandableTaskSection.TaskListState taskListState = new ExpandableTaskSection.TaskListState(getActivity());
				int position = taskListState.getTaskListGlobalSelectedPosition();

				if (position == 1) position = 0; // a posição 1 é tratada como a primeira
				tasksRecyclerView.scrollToPosition(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private ActivityTasks getActivityTasks() {
		// With no explicit host set, the attached activity must be an ActivityTasks, otherwise the
		// cast throws.
		return activityTasks == null ? (ActivityTasks) getActivity() : activityTasks;
	}

	private String getCurrentDate() {
		// Produces day/month/year with two-digit day and month and a four-digit year, which is
		// appended to the current-date filter banner.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		LocalDateTime now = LocalDateTime.now();
		return formatter.format(now);
	}

	/**
	 * Replaces the no-group marker with its localized label and appends the count when the
	 * parameters ask for it. For example, "North" with 3 tasks becomes "North (3)" when counters
	 * are on and "North" when they are off.
	 */
	private String getGrouperDescription(String grouperDescription, int numberOfTasksInTheGroup) {

		if (!TextUtils.isEmpty(grouperDescription)) {
			if (grouperDescription.equals("<TASK_WITHOUT_GROUP>")) {
				grouperDescription = getString(R.string.screen_tasks_grouper_description_for_tasks_without_grouper);
			}
		}

		if (systemParameters.isShowCounterGroupedTasks()) {
			return grouperDescription + " (" + numberOfTasksInTheGroup + ")";
		}

		return grouperDescription;
	}

	private SpannableString getTextByExpandOrCollapseAll(int stringResourceId) {
		// The span covers the whole string, from 0 to its length, so the entire menu title takes
		// the list menu color.
		SpannableString spannableString = new SpannableString(requireContext().getResources().getString(stringResourceId));
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(requireContext().getResources().getColor(R.color.text_menu_tasks_list));
		spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), 0);
		return spannableString;
	}

	private boolean isActivityRestoredByAndroid(Bundle savedInstanceState) {
		// Quando o fragment é recriado pelo Android, o savedInstanceState não é null
		return savedInstanceState != null;
	}

	/**
	 * Adds one section per activity type, in TaskExecutionManager order, and skips types that have
	 * no tasks, so section keys stay consecutive. For example, type A with 2 tasks, type B with
	 * none and type C with 1, plus 4 untyped tasks, give sections "0"=A, "1"=C and "2"=untyped.
	 */
	private void loadTasksByActivityTypeWithoutTabsOnAdapter() {

		List<ActivityType> activityTypeList = TaskExecutionManager.getInstance().getActivityTypes();
		// Starts at -1 so that the first increment yields key "0".
		int i = -1;

		if (activityTypeList != null && activityTypeList.size() > 0) {
			for (ActivityType activityTypeTemp : activityTypeList) {

				List<Task> tasksByActivityType = this.tasksByActivityType.get(activityTypeTemp.getId());

				if (tasksByActivityType != null && tasksByActivityType.size() > 0) {

					String sectionHeaderDescriptionText = getTaskHeaderDescriptionText(activityTypeTemp.getDescription(), activityTypeTemp, tasksByActivityType);
					TaskViewType taskViewType = activityTypeTemp.getTaskViewType();
					boolean showDataHeader = activityTypeTemp.isShowHeaderDataLocationAndTask();
					String taskExhibitionField1 = activityTypeTemp.getTaskExhibitionField1();
					String taskExhibitionField2 = activityTypeTemp.getTaskExhibitionField2();
					String taskExhibitionField3 = activityTypeTemp.getTaskExhibitionField3();
					String taskExhibitionField4 = activityTypeTemp.getTaskExhibitionField4();

					i++;
					Section expandableTaskSection = new ExpandableSectionTaskFactory(String.valueOf(i), getActivity(), activityTypeTemp, tasksByActivityType, sectionAdapter, sectionHeaderDescriptionText, taskViewType, showDataHeader, taskExhibitionField1
							, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4, systemParameters).makeSection();

					sectionAdapter.addSection(String.valueOf(i), expandableTaskSection);
				}
			}
		}

		// Untyped tasks come last. They use the global display settings and the localized no-group
		// label, and their header carries no count.
		List<Task> tasksWithoutActivityType = this.tasksByActivityType.get(0L);

		if (tasksWithoutActivityType != null && tasksWithoutActivityType.size() > 0) {

			String sectionHeaderDescriptionText = getString(R.string.screen_tasks_grouper_description_for_tasks_without_grouper);
			TaskViewType taskViewType = systemParameters.getViewTaskTypeLR();
			boolean showDataHeader = systemParameters.isShowEndDateInCreateTask();
			String taskExhibitionField1 = systemParameters.getTaskExhibitionField1();
			String taskExhibitionField2 = systemParameters.getTaskExhibitionField2();
			String taskExhibitionField3 = systemParameters.getTaskExhibitionField3();
			String taskExhibitionField4 = systemParameters.getTaskExhibitionField4();

			i++;
			Section expandableTaskSection = new ExpandableSectionTaskFactory(String.valueOf(i), getActivity(), null, tasksWithoutActivityType, sectionAdapter, sectionHeaderDescriptionText, taskViewType, showDataHeader, taskExhibitionField1
					, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4, systemParameters).makeSection();

			sectionAdapter.addSection(String.valueOf(i), expandableTaskSection);
		}
	}

	/**
	 * Called only when activityType is non-null. It adds at most one section, keyed "0", whose
	 * header is the plain type description without a task count.
	 */
	private void loadTasksByCurrentActivityTypeOnAdapter() {

		String sectionHeaderDescriptionText = activityType.getDescription();
		TaskViewType taskViewType = activityType.getTaskViewType();

		boolean showDataHeader = activityType.isShowHeaderDataLocationAndTask();
		String taskExhibitionField1 = activityType.getTaskExhibitionField1();
		String taskExhibitionField2 = activityType.getTaskExhibitionField2();
		String taskExhibitionField3 = activityType.getTaskExhibitionField3();
		String taskExhibitionField4 = activityType.getTaskExhibitionField4();

		String i = String.valueOf(0);
		List<Task> tasks = tasksByActivityType.get(activityType.getId());

		if (tasks != null && tasks.size() > 0) {
			sectionAdapter.addSection(new ExpandableSectionTaskFactory(i, getActivity(), activityType, tasks, sectionAdapter, sectionHeaderDescriptionText, taskViewType, showDataHeader, taskExhibitionField1
					, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4, systemParameters).makeSection());
		}
	}

	/**
	 * In search mode the results are read from key 0 and the section header is empty. The four
	 * display fields are resolved from the current type, the parameters and the result tasks, and
	 * the current type may be null here.
	 */
	private void loadTasksFromSearchOnAdapter() {

		boolean showDataHeaderInSearch = systemParameters.isShowEndDateInCreateTask();

		TaskViewType taskViewTypeMDOnSearch = getViewTypeWhenModeSearch();
		List<Task> tasks = tasksByActivityType.get(0L);

		if (tasks != null && tasks.size() > 0) {

			String i = String.valueOf(0);

			String taskExhibitionField1 = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, tasks, TaskExhibitionFieldType.TASK_EXHIBITION_ONE);
			String taskExhibitionField2 = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, tasks, TaskExhibitionFieldType.TASK_EXHIBITION_TWO);
			String taskExhibitionField3 = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, tasks, TaskExhibitionFieldType.TASK_EXHIBITION_THREE);
			String taskExhibitionField4 = TaskExhibitionFieldUtils.getTaskExhibitionField(getContext(), getActivityType(), systemParameters, tasks, TaskExhibitionFieldType.TASK_EXHIBITION_FOUR);

			// The argument order here differs from the other factory calls: the display fields
			// follow showDataHeaderInSearch directly.
			sectionAdapter.addSection(new ExpandableSectionTaskFactory(i, getActivity(), getActivityType(), tasks, sectionAdapter, "", taskViewTypeMDOnSearch, showDataHeaderInSearch
					, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4, systemParameters).makeSection());
		}
	}

	/**
	 * Turns each header-only task under key 0 into its own section, holding the tasks that follow
	 * it. Groups with no tasks are skipped without using up an index. For example, [H North, t1,
	 * t2, H South, H East, t3] gives "0"=North(t1,t2) and "1"=East(t3).
	 */
	private void loadTasksWithoutGrouperOrAnyGrouperFieldOnAdapter() {

		TaskViewType taskViewType = systemParameters.getViewTaskTypeLR();
		boolean showDataHeader = systemParameters.isShowEndDateInCreateTask();
		String taskExhibitionField1 = systemParameters.getTaskExhibitionField1();
		String taskExhibitionField2 = systemParameters.getTaskExhibitionField2();
		String taskExhibitionField3 = systemParameters.getTaskExhibitionField3();
		String taskExhibitionField4 = systemParameters.getTaskExhibitionField4();

		List<String> headersOfTasks = getTasksListHeadersWithouGroupingByActivityType();

		if (headersOfTasks.size() > 0) {

			String sectionHeaderDescriptionText;
			List<Task> tasksByGrouper;
			int i = -1;

			for (String group : headersOfTasks) {
				tasksByGrouper = getTasksFromGrouper(group);

				if (tasksByGrouper != null && tasksByGrouper.size() > 0) {
					sectionHeaderDescriptionText = getGrouperDescription(group, tasksByGrouper.size());

					i++;
					String index = String.valueOf(i);
					sectionAdapter.addSection(new ExpandableSectionTaskFactory(index, getActivity(), null, tasksByGrouper, sectionAdapter, sectionHeaderDescriptionText, taskViewType, showDataHeader, taskExhibitionField1
							, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4, systemParameters).makeSection());
				}
			}
		} else {
			String index = String.valueOf(0);
			List<Task> tasks = tasksByActivityType.get(0L);

			if (tasks != null && tasks.size() > 0) {
				sectionAdapter.addSection(new ExpandableSectionTaskFactory(index, getActivity(), null, tasksByActivityType.get(0L), sectionAdapter, "", taskViewType, showDataHeader
						, taskExhibitionField1, taskExhibitionField2, taskExhibitionField3, taskExhibitionField4, systemParameters).makeSection());
			}
		}

	}

	/**
	 * Runs the restart action on the current thread for the stored agent, then finishes the host.
	 * No views or parameters are set up on this path.
	 */
	private void restartApp() {
		AgentService agentService = new AgentService(getActivity());
		Agent agent = agentService.getCurrentAgent();

		ActionRestartAppAfterAndroidRestoreContext actionRestartAppAfterAndroidRestoreContext = new ActionRestartAppAfterAndroidRestoreContext(getActivity(), agent);
		actionRestartAppAfterAndroidRestoreContext.executeOnCurrentThread();

		requireActivity().finish();
	}

	private void setActivityTypeDescriptionOnActivityTasks() {
		// A null type leaves the host's description untouched.
		if (activityType != null) {
			getActivityTasks().setActivityTypeDescription(activityType.getDescription());
		}
	}

	private void showFilterByCurrentDate() {
		String filterDescription = requireActivity().getResources().getString(R.string.screen_filter_by_current_date) + " " + getCurrentDate();
		buildViewForApplyFilterOfRouting(filterDescription);
	}

	private void showFilterByRouteRadius() {
		// The radius value is inserted as is, so a radius of 5 yields the label followed by "5
		// KM".
		String filterDescription = requireActivity().getResources().getString(R.string.screen_filter_by_route_radius) + " " + systemParameters.getRadiusKmForRouting() + " KM";
		buildViewForApplyFilterOfRouting(filterDescription);
	}

	private boolean thereIsCurrentActivityType() {
		return activityType != null;
	}

	/**
	 * Clears the router state and hides the banner, then reloads asynchronously with execute
	 * rather than on the current thread as in onCreate.
	 */
	public void clearFilterByRouteRadius() {
		WebRouterManager.clear();
		routeFilterDivider.setVisibility(View.GONE);
		routeFilterLayout.setVisibility(View.GONE);
		new ActionLoadTasksOnTaskFragment(getActivity(), this, activityType).execute();
	}

	/**
	 * Search state is reset before the reload is started, so the reload sees mode 0 and no search
	 * value. The map cached in TaskExecutionManager is also dropped at this point.
	 */
	public void clearTasksSearch() {
		closeAndClearSearch();
		TaskExecutionManager.clearValueToFindOnTasksSearch();
		TaskExecutionManager.setModeShowTasks(0);
		TaskExecutionManager.getInstance().setTasksByActivityType(null);
		searchLayout.setVisibility(View.GONE);
		new ActionLoadTasksOnTaskFragment(getActivity(), this, activityType).execute();
	}

	@Override
	public void closeAndClearSearch() {
		getActivityTasks().closeAndClearMaterialDesignSearchLayout();
	}

	public ActivityType getActivityType() {
		return activityType;
	}

	//FragmentInterface implementation
	@Override
	public int getFragmentType() {
		return 0;
	}

	@Override
	public String getTabDescription() {
		return tabDescription;
	}

	/**
	 * For example, "Visits" with 4 tasks becomes "Visits (4)" when the type shows counts, and
	 * plain "Visits" otherwise.
	 */
	public String getTaskHeaderDescriptionText(String taskHeaderFixedDescription, ActivityType activityType, List<Task> taskList) {
		if (activityType.isShowCountTasksByActivityType()) {
			return taskHeaderFixedDescription + " (" + taskList.size() + ")";
		}
		return taskHeaderFixedDescription;
	}

	/**
	 * Header names are matched ignoring case, and the header task itself is never included. The
	 * first matching header decides the result: duplicate header names all get its tasks, and an
	 * unknown name, a missing map or a missing key 0 yields an empty list.
	 */
	public List<Task> getTasksFromGrouper(String grouper) {

		// As tarefas do grupo são as que seguem o cabeçalho do grupo até o próximo cabeçalho

		List<Task> filterTasks = new ArrayList<>();

		if (tasksByActivityType == null) return filterTasks;

		List<Task> tasksWithoutActivityType = tasksByActivityType.get(0L);
		if (tasksWithoutActivityType == null) return filterTasks;

		for (int i = 0; i < tasksWithoutActivityType.size(); i++) {

			Task task = tasksWithoutActivityType.get(i);

			if (task.isOnlyHeader() && task.getGroupingField().equalsIgnoreCase(grouper)) {
				for (int j = i + 1; j < tasksWithoutActivityType.size(); j++) {
					Task temp = tasksWithoutActivityType.get(j);
					if (temp.isOnlyHeader()) {
						return filterTasks;
					}
					filterTasks.add(temp);
				}
			}
		}

		return filterTasks;
	}

	/**
	 * Returns header names in list order and keeps duplicates. configureAdapter uses these to
	 * build sections, and onPrepareOptionsMenu uses them to decide whether to show expand and
	 * collapse.
	 */
	public List<String> getTasksListHeadersWithouGroupingByActivityType() {

		List<String> groups = new ArrayList<>();

		if (tasksByActivityType == null) return groups;

		List<Task> tasksWithoutActivityType = tasksByActivityType.get(0L);
		if (tasksWithoutActivityType == null) return groups;

		for (Task task : tasksWithoutActivityType) {
			if (task.isOnlyHeader()) {
				groups.add(task.getGroupingField());
			}
		}
		return groups;
	}

	public TaskViewType getViewTypeWhenModeSearch() {
		// A per-type view layout applies only when tasks are grouped by type and this fragment has
		// a type. Otherwise the global layout is used.
		if (getActivityType() != null && systemParameters.isGroupsTasksByActivityType()) {
			return getActivityType().getTaskViewType();
		} else {
			return systemParameters.getViewTaskTypeLR();
		}
	}

	/**
	 * The view tree is built here rather than in onCreateView, so every view exists before tasks
	 * are loaded synchronously at the end of this method.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isActivityRestoredByAndroid(savedInstanceState)) {
			restartApp();
		} else {

			setHasOptionsMenu(true);

			systemParameters = new SystemParametersService(getContext()).getSystemParameters();
			rootView = LayoutInflater.from(getContext()).inflate(R.layout.materialdesign_fragment_tasks, null);
			tasksRecyclerView = rootView.findViewById(R.id.linear_layout_lists);
			emptyStateTextView = rootView.findViewById(R.id.txt_no_content_available);
			searchLayout = rootView.findViewById(R.id.layout_search);
			searchModeTextView = rootView.findViewById(R.id.txt_search_mode);
			filterContainerLayout = rootView.findViewById(2131363180);
			filterTextView = rootView.findViewById(R.id.txt_filter);
			routeFilterLayout = rootView.findViewById(2131363180);
			routeFilterDivider = rootView.findViewById(R.id.layout_divider);

			swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
			swipeRefreshLayout.setColorSchemeColors(new CustomThemeService(getActivity()).getCustomTheme().getComponentsPrimaryColor());
			// A long pull is needed to trigger a manual sync. showTasks shortens it to 200 when
			// the list is empty.
			swipeRefreshLayout.setDistanceToTriggerSync(500);
			swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					new ActionManualSync(getActivity(), true).execute(true);
				}
			});

			// Applied before the first load so the banner is already visible. onResume applies it
			// again.
			showFilterOfRoutingWhenNecessary();

			// Carrega as tarefas na thread atual
			new ActionLoadTasksOnTaskFragment(getActivity(), this, activityType).executeOnCurrentThread();

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return rootView;
	}

	/**
	 * Sets the expand state in the shared singleton model, then redraws everything so that every
	 * section rebinds with that state.
	 */
	@SuppressLint("NotifyDataSetChanged")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_expand_all) {
			ExpandOrCollapseAllTasksModel.INSTANCE.expandedOrCollapseAllTasks(true);
			sectionAdapter.notifyDataSetChanged();
			return true;
		}
		if (item.getItemId() == R.id.menu_collapse_all) {
			ExpandOrCollapseAllTasksModel.INSTANCE.expandedOrCollapseAllTasks(false);
			sectionAdapter.notifyDataSetChanged();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		List<String> groupList = getTasksListHeadersWithouGroupingByActivityType();
		// Menu positions 2 and 3 are expected to hold expand-all and collapse-all. They appear
		// only when key 0 has more than one header task, so a single group hides both.
		menu.getItem(2).setVisible(groupList.size() > 1);
		menu.getItem(2).setTitle(getTextByExpandOrCollapseAll(R.string.expand_all));
		menu.getItem(3).setVisible(groupList.size() > 1);
		menu.getItem(3).setTitle(getTextByExpandOrCollapseAll(R.string.collapse_all));
	}

	@Override
	public void onResume() {
		super.onResume();
        // Shows a banner for any filter turned on while the fragment was in the background. A
        // filter that is turned off is not hidden here.
        showFilterOfRoutingWhenNecessary();
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	public void setActivityTasks(ActivityTasks activityTasks) {
		this.activityTasks = activityTasks;
	}

	/**
	 * The value held when onCreate runs is the one the initial load receives.
	 */
	public void setActivityType(ActivityType activityType) {
		this.activityType = activityType;
	}

	protected void setAdapter() {
		configureAdapter();
	}

	public void setTabDescription(String tabDescription) {
		this.tabDescription = tabDescription;
	}

	public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

	@Override
	public void setTasksByActivityType(HashMap<Long, List<Task>> tasksByActivityType) {
		this.tasksByActivityType = tasksByActivityType;
	}

	//Esse método é executado sempre que o fragment recebe um foco para ser exibido
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Registers this fragment with the host as the target of item and task searches, so that
		// search acts on the list currently shown.
		if (isVisibleToUser) {
			getActivityTasks().setTaskFragmentForItemsAndTasksSearchManagerMD(this);
			setActivityTypeDescriptionOnActivityTasks();
		}
	}

	/**
	 * The two checks are independent. When both filters are on, the current-date text overwrites
	 * the radius text in the shared banner.
	 */
	public void showFilterOfRoutingWhenNecessary() {
		if (WebRouterManager.getInstance().isFilterTasksByRadiusRoute()) {
			showFilterByRouteRadius();
		}
		if (WebRouterManager.getInstance().isFilterTasksByCurrentDate()) {
			showFilterByCurrentDate();
		}
    }

	@Override
	public void showTasks() {
		// Modos: 0 = exibição normal das tarefas, 1 = tarefas filtradas pela pesquisa
		if (tasksByActivityType == null || tasksByActivityType.isEmpty()) {
			tasksRecyclerView.setVisibility(View.GONE);
			String text;

			switch (TaskExecutionManager.getModeShowTasks()) {
				case 0:
					emptyStateTextView.setVisibility(View.VISIBLE);
					emptyStateTextView.setText(LanguageService.getValue(getActivity(), "screen.tasks.no.tasks"));
					swipeRefreshLayout.setDistanceToTriggerSync(200);
					searchLayout.setVisibility(View.GONE);
					break;
				case 1:
					searchLayout.setVisibility(View.VISIBLE);
					text = requireActivity().getResources().getString(R.string.screen_tasks_mode_search_empty_list_with_search) + " '" + TaskExecutionManager.getValueToFindOnTasksSearch() + "'";
					searchModeTextView.setText(text);
					emptyStateTextView.setVisibility(View.GONE);
					break;
				default:

			}
			return;
		}

		emptyStateTextView.setVisibility(View.GONE);

		String text;

		// When data is present, mode 1 shows the searched value in the banner and mode 0 hides the
		// banner. Any other mode leaves the banner as it was.
		switch (TaskExecutionManager.getModeShowTasks()){
			case 0:
				searchLayout.setVisibility(View.GONE);
				break;
			case 1:
				searchLayout.setVisibility(View.VISIBLE);
				text = requireActivity().getResources().getString(R.string.screen_tasks_mode_search_list_with_search) + " '" + TaskExecutionManager.getValueToFindOnTasksSearch() + "'";
				searchModeTextView.setText(text);
				break;
			default:
		}

        tasksRecyclerView.setVisibility(View.VISIBLE);
        tasksRecyclerView.setHasFixedSize(true);
        // Off-screen rows are not cached, so every row coming back into view is bound again
        // through the adapter.
        tasksRecyclerView.setItemViewCacheSize(0);
        setAdapter();
	}

	/**
	 * Searches the sections in order and stops at the first one that reports the chat id, shown by
	 * an index above -1. It then refreshes the list and shows the new-message snackbar.
	 */
	@SuppressLint("NotifyDataSetChanged")
	public void updateChatMessageStatusOnTaskList(String taskChatId, boolean isSeen) {

		if (sectionAdapter == null) return;

		LinkedHashMap<String, Section> sections = sectionAdapter.getCopyOfSectionsMap();

		if (sections == null || sections.size() <= 0) return;

		for (Section base : sections.values()) {
			// The cast requires every section in the adapter to be an ExpandableTaskSection,
			// otherwise it throws.
			ExpandableTaskSection expandableTaskSection = ((ExpandableTaskSection) base);
			int diffIndex = expandableTaskSection.updateTaskChatMessageStatus(taskChatId, isSeen);

			if (diffIndex > -1) {
                sectionAdapter.notifyItemChanged(diffIndex);
                sectionAdapter.notifyDataSetChanged();

				((TTActionBarActivity) requireActivity()).showSnackBarNewChatMessage();
				break;
			}
		}

	}
}
