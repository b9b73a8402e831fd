package com.cyvavik.umovandroid.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.model.ActivityType;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.type.TaskExhibitionFieldType;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The detail lines of a task in the task list. Each of the four lines has an exhibition field: a
 * text with tags that are replaced by the task's or its location's data, e.g.
 * "#TASK.DESCRIPTION# - #LOCATION.CITY#". A text without any tag is the name of a single tag
 * ("LOCATION.DESCRIPTION"). A text with HTML ("<b>#TASK.DESCRIPTION#</b>") is shown in a web view.
 * Tags: TASK.DESCRIPTION, TASK.ALTERNATIVEID, TASK.DATE, TASK.ENDDATE, TASK.OBSERVATION,
 * TASK.GROUPINGFIELD, TASK.FIELD1..TASK.FIELD10, LOCATION.DESCRIPTION, LOCATION.ALTERNATIVEID,
 * LOCATION.CORPORATENAME, LOCATION.ADDRESS, LOCATION.STREET, LOCATION.NUMBER, LOCATION.NEIGHBORHOOD,
 * LOCATION.CITY, LOCATION.STATE, LOCATION.ZIPCODE, LOCATION.PHONE, LOCATION.CELLPHONE,
 * LOCATION.EMAIL, LOCATION.OBSERVATION, LOCATION.FIELD1..LOCATION.FIELD10.
 */
public final class TaskExhibitionFieldUtils {

	private static final Pattern TAG = Pattern.compile("#([A-Za-z]+\\.[A-Za-z0-9]+)#");

	private TaskExhibitionFieldUtils() {
	}

	/**
	 * The exhibition field of a line: the activity type's when one is given and it has it, else
	 * the system's. With no activity type, tasks that all share one activity type (among those
	 * loaded in TaskExecutionManager) use that type's field.
	 */
	public static String getTaskExhibitionField(Context context, ActivityType activityType, SystemParameters systemParameters, List<Task> tasks, TaskExhibitionFieldType type) {
		ActivityType source = activityType != null ? activityType : getCommonActivityType(tasks);
		String field = source != null ? getField(source, type) : null;
		if (TextUtils.isEmpty(field)) {
			field = getField(systemParameters, type);
		}
		return field;
	}

	private static ActivityType getCommonActivityType(List<Task> tasks) {
		if (tasks == null || tasks.isEmpty()) {
			return null;
		}
		long activityTypeId = -1;
		for (Task task : tasks) {
			if (task.isOnlyHeader()) {
				continue;
			}
			if (activityTypeId == -1) {
				activityTypeId = task.getActivityTypeId();
			} else if (activityTypeId != task.getActivityTypeId()) {
				return null;
			}
		}
		List<ActivityType> activityTypes = com.cyvavik.umovandroid.manager.TaskExecutionManager.getInstance().getActivityTypes();
		if (activityTypeId <= 0 || activityTypes == null) {
			return null;
		}
		for (ActivityType activityType : activityTypes) {
			if (activityType.getId() == activityTypeId) {
				return activityType;
			}
		}
		return null;
	}

	private static String getField(ActivityType activityType, TaskExhibitionFieldType type) {
		switch (type) {
			case TASK_EXHIBITION_ONE:
				return activityType.getTaskExhibitionField1();
			case TASK_EXHIBITION_TWO:
				return activityType.getTaskExhibitionField2();
			case TASK_EXHIBITION_THREE:
				return activityType.getTaskExhibitionField3();
			default:
				return activityType.getTaskExhibitionField4();
		}
	}

	private static String getField(SystemParameters systemParameters, TaskExhibitionFieldType type) {
		switch (type) {
			case TASK_EXHIBITION_ONE:
				return systemParameters.getTaskExhibitionField1();
			case TASK_EXHIBITION_TWO:
				return systemParameters.getTaskExhibitionField2();
			case TASK_EXHIBITION_THREE:
				return systemParameters.getTaskExhibitionField3();
			default:
				return systemParameters.getTaskExhibitionField4();
		}
	}

	/**
	 * Whether the line is HTML (shown in a web view) rather than plain text.
	 */
	public static boolean isHtml(String exhibitionField) {
		return exhibitionField != null && exhibitionField.matches("(?s).*<[a-zA-Z/][^>]*>.*");
	}

	/**
	 * The line's text for the task: the exhibition field with its tags replaced (empty when the
	 * field is empty).
	 */
	public static String getTaskExhibitionFieldValue(Task task, String exhibitionField) {
		if (TextUtils.isEmpty(exhibitionField)) {
			return "";
		}
		String template = exhibitionField.trim();
		if (!template.contains("#") && TAG.matcher("#" + template + "#").matches()) {
			template = "#" + template + "#";
		}
		Matcher matcher = TAG.matcher(template);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String value = getTagValue(task, matcher.group(1).toUpperCase());
			matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value));
		}
		matcher.appendTail(result);
		return result.toString().trim();
	}

	private static String getTagValue(Task task, String tag) {
		if (tag.startsWith("TASK.")) {
			return getTaskValue(task, tag.substring(5));
		}
		if (tag.startsWith("LOCATION.")) {
			return task.getLocation() == null ? "" : getLocationValue(task.getLocation(), tag.substring(9));
		}
		return "";
	}

	private static String getTaskValue(Task task, String name) {
		switch (name) {
			case "DESCRIPTION":
				return task.getDescription();
			case "ALTERNATIVEID":
				return task.getAlternativeId();
			case "DATE":
				return new DateFormatter().convertDateAndTimeValueToViewFormat(task.getDateAndTime());
			case "ENDDATE":
				return new DateFormatter().convertDateAndTimeValueToViewFormat(task.getEndDateAndTime());
			case "OBSERVATION":
				return task.getObservation();
			case "GROUPINGFIELD":
				return task.getGroupingField();
			case "FIELD1":
				return task.getCustomField1();
			case "FIELD2":
				return task.getCustomField2();
			case "FIELD3":
				return task.getCustomField3();
			case "FIELD4":
				return task.getCustomField4();
			case "FIELD5":
				return task.getCustomField5();
			case "FIELD6":
				return task.getCustomField6();
			case "FIELD7":
				return task.getCustomField7();
			case "FIELD8":
				return task.getCustomField8();
			case "FIELD9":
				return task.getCustomField9();
			case "FIELD10":
				return task.getCustomField10();
			default:
				return "";
		}
	}

	private static String getLocationValue(Location location, String name) {
		switch (name) {
			case "DESCRIPTION":
				return location.getDescription();
			case "ALTERNATIVEID":
				return location.getAlternativeId();
			case "CORPORATENAME":
				return location.getCorporateName();
			case "ADDRESS":
				return joinNotEmpty(" ", location.getStreetType(), location.getStreet(), location.getStreetNumber(), location.getStreetComplement())
						+ prefixed(" - ", joinNotEmpty(", ", location.getNeighborhood(), location.getCity(), location.getState()));
			case "STREET":
				return joinNotEmpty(" ", location.getStreetType(), location.getStreet());
			case "NUMBER":
				return location.getStreetNumber();
			case "NEIGHBORHOOD":
				return location.getNeighborhood();
			case "CITY":
				return location.getCity();
			case "STATE":
				return location.getState();
			case "ZIPCODE":
				return location.getZipCode();
			case "PHONE":
				return joinNotEmpty(" ", location.getDddPhone(), location.getNumberPhone());
			case "CELLPHONE":
				return joinNotEmpty(" ", location.getDddCellphone(), location.getNumberCellphone());
			case "EMAIL":
				return location.getEmail();
			case "OBSERVATION":
				return location.getObservation();
			case "FIELD1":
				return location.getCustomField1();
			case "FIELD2":
				return location.getCustomField2();
			case "FIELD3":
				return location.getCustomField3();
			case "FIELD4":
				return location.getCustomField4();
			case "FIELD5":
				return location.getCustomField5();
			case "FIELD6":
				return location.getCustomField6();
			case "FIELD7":
				return location.getCustomField7();
			case "FIELD8":
				return location.getCustomField8();
			case "FIELD9":
				return location.getCustomField9();
			case "FIELD10":
				return location.getCustomField10();
			default:
				return "";
		}
	}

	private static String joinNotEmpty(String separator, String... parts) {
		StringBuilder joined = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (joined.length() > 0) {
					joined.append(separator);
				}
				joined.append(part.trim());
			}
		}
		return joined.toString();
	}

	private static String prefixed(String prefix, String text) {
		return TextUtils.isEmpty(text) ? "" : prefix + text;
	}
}
