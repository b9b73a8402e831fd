package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.fragment.ITaskFragmentBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.manager.WebRouterManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityTypeService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the tasks of a task list page (TaskFragment) and shows them. The tasks go by activity type
 * id, as the page reads them:
 * - search mode (TaskExecutionManager mode 1): the search's result under 0 (only the page's activity
 *   type when it has one);
 * - a page of one activity type (tabs): that type's tasks under its id;
 * - grouped by activity type (system parameter): each type's tasks under its id, 0 for the tasks
 *   without type; the activity types go to TaskExecutionManager;
 * - otherwise every task under 0, preceded by a header row for each value of the grouping field
 *   when the tasks have one ("<TASK_WITHOUT_GROUP>" for those without).
 * The routing filter (WebRouterManager: current date, route radius) applies to all of them.
 */
public class ActionLoadTasksOnTaskFragment extends LinkedAction {

	private static final String TASK_WITHOUT_GROUP = "<TASK_WITHOUT_GROUP>";

	private final ITaskFragmentBehavior taskFragment;
	private final ActivityType activityType;

	public ActionLoadTasksOnTaskFragment(Activity activity, ITaskFragmentBehavior taskFragment, ActivityType activityType) {
		super(activity, true);
		this.taskFragment = taskFragment;
		this.activityType = activityType;
	}

	@Override
	public void doAction() {
		TaskService taskService = new TaskService(getActivity());
		SystemParameters systemParameters = new SystemParametersService(getActivity()).getSystemParameters();
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();

		HashMap<Long, List<Task>> tasksByActivityType = new HashMap<Long, List<Task>>();

		if (TaskExecutionManager.getModeShowTasks() == TaskExecutionManager.MODE_SHOW_TASKS_SEARCH_RESULT) {
			List<Task> found;
			HashMap<Long, List<Task>> searchResult = taskExecutionManager.getTasksByActivityType();
			if (searchResult != null && searchResult.get(0L) != null) {
				found = searchResult.get(0L);
			} else {
				found = taskService.search(TaskExecutionManager.getValueToFindOnTasksSearch()).getQueryResult();
			}
			List<Task> tasks = new ArrayList<Task>();
			for (Task task : found) {
				if (!task.isOnlyHeader() && (activityType == null || task.getActivityTypeId() == activityType.getId())) {
					tasks.add(task);
				}
			}
			putIfNotEmpty(tasksByActivityType, 0L, filterByRoute(tasks, systemParameters));
		} else if (activityType != null) {
			putIfNotEmpty(tasksByActivityType, activityType.getId(), filterByRoute(taskService.getTasksToShowOnActivityTasks(activityType), systemParameters));
		} else if (systemParameters.isGroupsTasksByActivityType()) {
			List<Task> allTasks = filterByRoute(taskService.getTasksListInMemory(), systemParameters);
			taskExecutionManager.setActivityTypes(new ActivityTypeService(getActivity()).retrieveActivityTypesOfTasks(allTasks));
			for (Task task : allTasks) {
				List<Task> tasks = tasksByActivityType.get(task.getActivityTypeId());
				if (tasks == null) {
					tasks = new ArrayList<Task>();
					tasksByActivityType.put(task.getActivityTypeId(), tasks);
				}
				tasks.add(task);
			}
		} else {
			putIfNotEmpty(tasksByActivityType, 0L, withGroupingHeaders(filterByRoute(taskService.getTasksListInMemory(), systemParameters)));
		}

		if (activityType == null) {
			taskExecutionManager.setTasksByActivityType(tasksByActivityType);
		}
		taskFragment.setTasksByActivityType(tasksByActivityType);
	}

	/**
	 * Shown on the UI thread, once the tasks are loaded.
	 */
	@Override
	protected void onFinished() {
		taskFragment.showTasks();
	}

	private void putIfNotEmpty(HashMap<Long, List<Task>> tasksByActivityType, long key, List<Task> tasks) {
		if (!tasks.isEmpty()) {
			tasksByActivityType.put(key, tasks);
		}
	}

	/**
	 * The tasks with a header row before each value of the grouping field, in the order the values
	 * first appear; the tasks without value go last, under their own header. Tasks of which none has
	 * a grouping value come back as they are.
	 */
	private List<Task> withGroupingHeaders(List<Task> tasks) {
		Map<String, List<Task>> groups = new LinkedHashMap<String, List<Task>>();
		boolean anyGroup = false;
		for (Task task : tasks) {
			if (task.isOnlyHeader()) {
				continue;
			}
			String group = TextUtils.isEmpty(task.getGroupingField()) ? TASK_WITHOUT_GROUP : task.getGroupingField();
			anyGroup |= !TASK_WITHOUT_GROUP.equals(group);
			List<Task> groupTasks = groups.get(group);
			if (groupTasks == null) {
				groupTasks = new ArrayList<Task>();
				groups.put(group, groupTasks);
			}
			groupTasks.add(task);
		}
		if (!anyGroup) {
			return new ArrayList<Task>(tasks);
		}
		List<Task> withoutGroup = groups.remove(TASK_WITHOUT_GROUP);
		if (withoutGroup != null) {
			groups.put(TASK_WITHOUT_GROUP, withoutGroup);
		}
		List<Task> result = new ArrayList<Task>();
		for (Map.Entry<String, List<Task>> group : groups.entrySet()) {
			result.add(Task.createHeader(group.getKey()));
			result.addAll(group.getValue());
		}
		return result;
	}

	/**
	 * The tasks that the routing filter lets through: of today (by the task's date) and within the
	 * routing radius (by the location's geocoordinate), when those filters are on.
	 */
	private List<Task> filterByRoute(List<Task> tasks, SystemParameters systemParameters) {
		WebRouterManager webRouterManager = WebRouterManager.getInstance();
		if (!webRouterManager.isFilterTasksByCurrentDate() && !webRouterManager.isFilterTasksByRadiusRoute()) {
			return tasks;
		}
		List<Task> filtered = new ArrayList<Task>();
		for (Task task : tasks) {
			if (webRouterManager.isFilterTasksByCurrentDate() && !isToday(task.getDateAndTime())) {
				continue;
			}
			if (webRouterManager.isFilterTasksByRadiusRoute() && (task.getLocation() == null
					|| !webRouterManager.isInsideRadius(task.getLocation().getGeoCoordinate(), systemParameters.getRadiusKmForRouting()))) {
				continue;
			}
			filtered.add(task);
		}
		return filtered;
	}

	private boolean isToday(String dateAndTime) {
		if (TextUtils.isEmpty(dateAndTime)) {
			return false;
		}
		try {
			Date date = new DateFormatter().convertInternalFormatToDateAndTime(dateAndTime);
			Calendar taskDay = Calendar.getInstance();
			taskDay.setTime(date);
			Calendar today = Calendar.getInstance();
			return taskDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) && taskDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
		} catch (RuntimeException e) {
			return false;
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
