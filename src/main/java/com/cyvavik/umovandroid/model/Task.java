package com.cyvavik.umovandroid.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A task of the agent: a visit to a location to execute some activities (TASK). It comes down on
 * sync or is created on the device; its custom fields 1-10 and the generic ones (customFieldsUniqueField)
 * feed the expressions (TaskAttributeRetrieverImpl). location, onlyHeader and the "first task" flags
 * are screen state, not stored.
 */
public class Task extends CustomField implements BaseEntity {

	private static final long serialVersionUID = 1L;

	/** the server's id; a task created on the device has a negative id until the sync gives it the server's (TaskIdChange) */
	private int id;
	private String description = "";
	private String alternativeId = "";
	/** central id of the task's location (LOCATION.centralId) */
	private long locationId;
	/** 0: the task has no activity type */
	private long activityTypeId;
	private long taskTypeId;
	/** scheduled date and time, in DateFormatter's internal format */
	private String dateAndTime = "";
	private String endDateAndTime = "";
	/** ids of the task's activities, comma separated, in execution order */
	private String activitiesIds = "";
	/** the activity started straight from the task list (0: none) */
	private int acceleratedActivityTaskId;
	/** an activity of the task was left incomplete */
	private boolean incompleted;
	/** an activity of the task was finished on the device (a task with every activity finished leaves the device) */
	private boolean executed;
	private boolean createdOnDevice;
	private boolean hasChatMessageNotRead;
	private String urlIconDownload = "";
	/** value the task list groups the tasks by */
	private String groupingField = "";
	private int priority;
	private String observation = "";
	/** the task's location, loaded by TaskService */
	private Location location;
	/** a grouping header row of the task list, not a task */
	private boolean onlyHeader;
	private boolean firstTaskAvailable;
	private boolean showTaskDataWhenShowFirstTaskOnlyDataIsTrue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAlternativeId() {
		return alternativeId;
	}

	public void setAlternativeId(String alternativeId) {
		this.alternativeId = alternativeId;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public long getActivityTypeId() {
		return activityTypeId;
	}

	public void setActivityTypeId(long activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public long getTaskTypeId() {
		return taskTypeId;
	}

	public void setTaskTypeId(long taskTypeId) {
		this.taskTypeId = taskTypeId;
	}

	public String getDateAndTime() {
		return dateAndTime;
	}

	public void setDateAndTime(String dateAndTime) {
		this.dateAndTime = dateAndTime;
	}

	public String getEndDateAndTime() {
		return endDateAndTime;
	}

	public void setEndDateAndTime(String endDateAndTime) {
		this.endDateAndTime = endDateAndTime;
	}

	public String getActivitiesIds() {
		return activitiesIds;
	}

	public void setActivitiesIds(String activitiesIds) {
		this.activitiesIds = activitiesIds;
	}

	public int getAcceleratedActivityTaskId() {
		return acceleratedActivityTaskId;
	}

	public void setAcceleratedActivityTaskId(int acceleratedActivityTaskId) {
		this.acceleratedActivityTaskId = acceleratedActivityTaskId;
	}

	public boolean isIncompleted() {
		return incompleted;
	}

	public void setIncompleted(boolean incompleted) {
		this.incompleted = incompleted;
	}

	public boolean isExecuted() {
		return executed;
	}

	public void setExecuted(boolean executed) {
		this.executed = executed;
	}

	public boolean isCreatedOnDevice() {
		return createdOnDevice;
	}

	public void setCreatedOnDevice(boolean createdOnDevice) {
		this.createdOnDevice = createdOnDevice;
	}

	public boolean isHasChatMessageNotRead() {
		return hasChatMessageNotRead;
	}

	public void setHasChatMessageNotRead(boolean hasChatMessageNotRead) {
		this.hasChatMessageNotRead = hasChatMessageNotRead;
	}

	public String getUrlIconDownload() {
		return urlIconDownload;
	}

	public void setUrlIconDownload(String urlIconDownload) {
		this.urlIconDownload = urlIconDownload;
	}

	public String getGroupingField() {
		return groupingField;
	}

	public void setGroupingField(String groupingField) {
		this.groupingField = groupingField;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getObservation() {
		return observation;
	}

	public void setObservation(String observation) {
		this.observation = observation;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public boolean isOnlyHeader() {
		return onlyHeader;
	}

	public void setOnlyHeader(boolean onlyHeader) {
		this.onlyHeader = onlyHeader;
	}

	public void setFirstTaskAvailable(boolean firstTaskAvailable) {
		this.firstTaskAvailable = firstTaskAvailable;
	}

	public boolean isShowTaskDataWhenShowFirstTaskOnlyDataIsTrue() {
		return showTaskDataWhenShowFirstTaskOnlyDataIsTrue;
	}

	public void setShowTaskDataWhenShowFirstTaskOnlyDataIsTrue(boolean showTaskDataWhenShowFirstTaskOnlyDataIsTrue) {
		this.showTaskDataWhenShowFirstTaskOnlyDataIsTrue = showTaskDataWhenShowFirstTaskOnlyDataIsTrue;
	}

	public Task() {
		setCustomFields(new Hashtable<Integer, com.cyvavik.umobileutil.vo.CustomField>());
	}

	/** A grouping header row of the task list: shows the grouping value, holds no task. */
	public static Task createHeader(String groupingField) {
		Task header = new Task();
		header.setOnlyHeader(true);
		header.setGroupingField(groupingField);
		header.setDescription(groupingField);
		return header;
	}

	/** The ids of the task's activities, in execution order. */
	public List<Integer> getActivitiesIdsList() {
		List<Integer> ids = new ArrayList<Integer>();
		for (String id : TextUtils.split(activitiesIds == null ? "" : activitiesIds, ",")) {
			if (id.trim().length() > 0) {
				ids.add(Integer.valueOf(id.trim()));
			}
		}
		return ids;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Task && ((Task) other).id == id && ((Task) other).onlyHeader == onlyHeader
				&& (!onlyHeader || String.valueOf(groupingField).equals(((Task) other).groupingField));
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return description;
	}

}
