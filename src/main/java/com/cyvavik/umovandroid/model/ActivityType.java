/*
 * Holds one activity type's display settings as a serializable bean whose String fields start
 * empty rather than null. The two int view codes are stored raw and turned into TaskViewType
 * values by getTaskViewType and getActivityTaskViewType on every call, so setters and getters stay
 * in step without caching. Identity rests on id alone: equals and hashCode ignore every other
 * field, so two instances with the same id but different descriptions are equal and collide in
 * sets and maps.
 */
package com.cyvavik.umovandroid.model;

import com.cyvavik.umovandroid.model.larepublica.TaskViewType;

/**
 * A type of activity (ACTIVITYTYPE). Tasks and activities can be grouped by it; it says how its
 * group is shown (view types, header, the four exhibition fields).
 */
public class ActivityType implements java.io.Serializable {

	/**
	 * Fixed at 1L so Java serialization accepts streams written by builds whose fields stay
	 * compatible with this class.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * The String fields default to "" so their getters return non-null values unless a setter is
	 * handed null.
	 */
	private String description = "";
	private String alternativeId = "";
	/** TaskViewType of the type's tasks */
	private int taskViewTypeCode;
	/** TaskViewType of the type's activities */
	private int activityTaskViewTypeCode;
	private boolean showHeaderDataLocationAndTask;
	private boolean showCountTasksByActivityType;
	/** a finished activity without GPS gets the task location's coordinates */
	private boolean calculateTraveledDistance;
	private String taskExhibitionField1 = "";
	private String taskExhibitionField2 = "";
	private String taskExhibitionField3 = "";
	private String taskExhibitionField4 = "";
	private String urlIcon = "";
	/** position in lists */
	private int sequence;

	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public int getTaskViewTypeCode() {
		return taskViewTypeCode;
	}

	public void setTaskViewTypeCode(int taskViewTypeCode) {
		this.taskViewTypeCode = taskViewTypeCode;
	}

	public int getActivityTaskViewTypeCode() {
		return activityTaskViewTypeCode;
	}

	public void setActivityTaskViewTypeCode(int activityTaskViewTypeCode) {
		this.activityTaskViewTypeCode = activityTaskViewTypeCode;
	}

	public boolean isShowHeaderDataLocationAndTask() {
		return showHeaderDataLocationAndTask;
	}

	public void setShowHeaderDataLocationAndTask(boolean showHeaderDataLocationAndTask) {
		this.showHeaderDataLocationAndTask = showHeaderDataLocationAndTask;
	}

	public boolean isShowCountTasksByActivityType() {
		return showCountTasksByActivityType;
	}

	public void setShowCountTasksByActivityType(boolean showCountTasksByActivityType) {
		this.showCountTasksByActivityType = showCountTasksByActivityType;
	}

	public boolean isCalculateTraveledDistance() {
		return calculateTraveledDistance;
	}

	public void setCalculateTraveledDistance(boolean calculateTraveledDistance) {
		this.calculateTraveledDistance = calculateTraveledDistance;
	}

	public String getTaskExhibitionField1() {
		return taskExhibitionField1;
	}

	public void setTaskExhibitionField1(String taskExhibitionField1) {
		this.taskExhibitionField1 = taskExhibitionField1;
	}

	public String getTaskExhibitionField2() {
		return taskExhibitionField2;
	}

	public void setTaskExhibitionField2(String taskExhibitionField2) {
		this.taskExhibitionField2 = taskExhibitionField2;
	}

	public String getTaskExhibitionField3() {
		return taskExhibitionField3;
	}

	public void setTaskExhibitionField3(String taskExhibitionField3) {
		this.taskExhibitionField3 = taskExhibitionField3;
	}

	public String getTaskExhibitionField4() {
		return taskExhibitionField4;
	}

	public void setTaskExhibitionField4(String taskExhibitionField4) {
		this.taskExhibitionField4 = taskExhibitionField4;
	}

	public String getUrlIcon() {
		return urlIcon;
	}

	public void setUrlIcon(String urlIcon) {
		this.urlIcon = urlIcon;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public TaskViewType getTaskViewType() {
		// Decoded on each call rather than cached, so a later setTaskViewTypeCode shows up at
		// once; what an unknown code maps to is decided by TaskViewType.fromCode.
		return TaskViewType.fromCode(taskViewTypeCode);
	}

	public TaskViewType getActivityTaskViewType() {
		return TaskViewType.fromCode(activityTaskViewTypeCode);
	}

	@Override
	public boolean equals(Object other) {
		// Only id is compared, and instanceof also rejects null, so equals(null) is false rather
		// than throwing.
		return other instanceof ActivityType && ((ActivityType) other).id == id;
	}

	@Override
	public int hashCode() {
		// The long id is narrowed to its low 32 bits, so ids 1 and 4294967297 both hash to 1;
		// equals still tells them apart, so the contract holds and only bucket spread suffers.
		return (int) id;
	}

	@Override
	public String toString() {
		// List widgets that render items through toString show the description, which is "" until
		// set.
		return description;
	}

}
