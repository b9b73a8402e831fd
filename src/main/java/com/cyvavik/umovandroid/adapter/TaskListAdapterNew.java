/*
 * Binds each task to a template_task_list_item_new row with three lines. The first is the task's
 * text, bold when the current task is to be marked and this is it. Then comes a detail line built,
 * as the flags allow, from the location description, the date and time, and the activity type.
 * Last is the address. The current task is read from the TaskExecutionManager singleton on every
 * bind. The detail and the address both go through append, which skips blank parts and trims the
 * rest, so a missing part leaves no stray separator.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Task;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.List;

/**
 * Tasks of the newer screens: the task drawer of the execution screens, or the current task shown
 * over an activity's sections in a SwipeListView (swiping the row open shows its location). In
 * the drawer the task in execution is marked, and the activity type's name follows each task.
 */
public class TaskListAdapterNew extends BaseAdapter {

	private final Activity activity;
	private final SwipeListView swipeListView;
	private final List<Task> tasks;
	/**
	 * Adds the activity type's description to the detail when an activity type is also given.
	 */
	private final boolean inNavigationDrawer;
	private final boolean markCurrentTask;
	private final ActivityType activityType;
	/**
	 * When set, the location description is left out of the detail.
	 */
	private final boolean onlyDescription;
	/**
	 * When set, the task's date and time go into the detail.
	 */
	private final boolean showDateAndTime;

	public TaskListAdapterNew(Activity activity, SwipeListView swipeListView, List<Task> tasks, boolean inNavigationDrawer,
			boolean markCurrentTask, ActivityType activityType, boolean onlyDescription, boolean showDateAndTime) {
		this.activity = activity;
		this.swipeListView = swipeListView;
		this.tasks = tasks;
		this.inNavigationDrawer = inNavigationDrawer;
		this.markCurrentTask = markCurrentTask;
		this.activityType = activityType;
		this.onlyDescription = onlyDescription;
		this.showDateAndTime = showDateAndTime;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Task getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return getItem(position).getId();
	}

	private boolean isCurrentTask(Task task) {
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		// Tasks are matched by id, so another Task object with the same id also counts as current.
		return currentTask != null && currentTask.getId() == task.getId();
	}

	/**
	 * Street type "Av", street "Main", number "12", a blank neighborhood, city "City" and state
	 * "ST" give "Av Main, 12 - City/ST".
	 */
	private static String getAddress(Location location) {
		if (location == null) {
			// A null location gives "" so that a recycled row's address is cleared.
			return "";
		}
		StringBuilder address = new StringBuilder();
		append(address, location.getStreetType(), " ");
		append(address, location.getStreet(), " ");
		append(address, location.getStreetNumber(), ", ");
		append(address, location.getNeighborhood(), " - ");
		append(address, location.getCity(), " - ");
		append(address, location.getState(), "/");
		return address.toString();
	}

	/**
	 * The separator goes before the part, and only when the text already holds something, so the
	 * first non-blank part never starts with a separator.
	 */
	private static void append(StringBuilder text, String part, String separator) {
		if (part != null && part.trim().length() > 0) {
			if (text.length() > 0) {
				text.append(separator);
			}
			text.append(part.trim());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.template_task_list_item_new, parent, false);
		}
		Task task = getItem(position);

		TextView description = convertView.findViewById(R.id.taskListItemDescription);
		description.setText(task.toString());
		// The style is set both ways so that a recycled bold row does not stay bold.
		description.setTypeface(null, markCurrentTask && isCurrentTask(task) ? Typeface.BOLD : Typeface.NORMAL);

		// With location description "Depot", showDateAndTime set, and the drawer showing type
		// "Visit", the detail is "Depot - <date and time> - Visit". Without the description it
		// starts at the date.
		StringBuilder detailText = new StringBuilder();
		if (!onlyDescription && task.getLocation() != null) {
			append(detailText, task.getLocation().getDescription(), " ");
		}
		if (showDateAndTime) {
			append(detailText, task.getDateAndTime(), " - ");
		}
		if (inNavigationDrawer && activityType != null) {
			append(detailText, activityType.getDescription(), " - ");
		}
		TextView detail = convertView.findViewById(R.id.taskListItemDetail);
		detail.setText(detailText);
		// Visibility is set both ways, so that a recycled row is not left showing an empty line or
		// hiding a filled one.
		detail.setVisibility(detailText.length() > 0 ? View.VISIBLE : View.GONE);

		((TextView) convertView.findViewById(R.id.taskListItemAddress)).setText(getAddress(task.getLocation()));
		// In a swipe list the row opens and closes through its listener; elsewhere it stays closed.
		if (swipeListView == null) {
			convertView.findViewById(R.id.swipeListViewTaskContainer).setVisibility(View.GONE);
		}
		return convertView;
	}
}
