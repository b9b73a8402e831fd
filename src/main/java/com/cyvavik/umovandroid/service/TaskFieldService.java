/*
 * Fills the task screen's fields with one task's values. retrieveTaskFieldsToShow loads the fields
 * to show and sets each one's value through getValue, which maps a field id to a Task attribute
 * and passes dates through toViewFormat.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.dao.TaskFieldDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.model.TaskField;

/**
 * The task attributes the task screen shows (TASKFIELD), filled with one task's values. A field id
 * names an attribute of Task (FIELD_*; 6-15 are custom fields 1-10).
 */
public class TaskFieldService extends Service<TaskField> {

	public static final int FIELD_DESCRIPTION = 1;
	public static final int FIELD_ALTERNATIVE_ID = 2;
	public static final int FIELD_DATE_AND_TIME = 3;
	public static final int FIELD_END_DATE_AND_TIME = 4;
	public static final int FIELD_OBSERVATION = 5;
	public static final int FIELD_CUSTOM_FIELD_1 = 6;
	public static final int FIELD_CUSTOM_FIELD_10 = 15;

	private final TaskFieldDAO dao;

	public TaskFieldService(Context context) {
		super(new TaskFieldDAO(context));
		dao = (TaskFieldDAO) getDAO();
	}

	/** The fields the task screen shows, with the task's values. */
	public DataResult<TaskField> retrieveTaskFieldsToShow(Task task) {
		DataResult<TaskField> result = dao.retrieveToShow();
		for (TaskField taskField : result.getQueryResult()) {
			// With no task every field shows an empty value; the fields in the returned result are
			// the same objects whose values were just set.
			taskField.setValue(task == null ? "" : getValue(task, taskField.getFieldId()));
		}
		return result;
	}

	/** The task's value of the attribute the field id names, dates as the agent reads them. */
	public static String getValue(Task task, int fieldId) {
		String value;
		switch (fieldId) {
			case FIELD_DESCRIPTION: value = task.getDescription(); break;
			case FIELD_ALTERNATIVE_ID: value = task.getAlternativeId(); break;
			case FIELD_DATE_AND_TIME: value = toViewFormat(task.getDateAndTime()); break;
			case FIELD_END_DATE_AND_TIME: value = toViewFormat(task.getEndDateAndTime()); break;
			case FIELD_OBSERVATION: value = task.getObservation(); break;
			case FIELD_CUSTOM_FIELD_1: value = task.getCustomField1(); break;
			// Ids 7 to 14 are written as offsets from FIELD_CUSTOM_FIELD_1; for example, id 9 is 6
			// + 3 and gives custom field 4.
			case FIELD_CUSTOM_FIELD_1 + 1: value = task.getCustomField2(); break;
			case FIELD_CUSTOM_FIELD_1 + 2: value = task.getCustomField3(); break;
			case FIELD_CUSTOM_FIELD_1 + 3: value = task.getCustomField4(); break;
			case FIELD_CUSTOM_FIELD_1 + 4: value = task.getCustomField5(); break;
			case FIELD_CUSTOM_FIELD_1 + 5: value = task.getCustomField6(); break;
			case FIELD_CUSTOM_FIELD_1 + 6: value = task.getCustomField7(); break;
			case FIELD_CUSTOM_FIELD_1 + 7: value = task.getCustomField8(); break;
			case FIELD_CUSTOM_FIELD_1 + 8: value = task.getCustomField9(); break;
			case FIELD_CUSTOM_FIELD_10: value = task.getCustomField10(); break;
			// An id outside 1-15 shows nothing.
			default: value = "";
		}
		// A null attribute is shown as an empty string, so the screen never receives null.
		return value == null ? "" : value;
	}

	private static String toViewFormat(String internalDateAndTime) {
		// A null or blank date shows as empty rather than being handed to the formatter.
		if (internalDateAndTime == null || internalDateAndTime.trim().length() == 0) {
			return "";
		}
		try {
			return new DateFormatter().convertDateAndTimeValueToViewFormat(internalDateAndTime);
		} catch (RuntimeException e) {
			return internalDateAndTime;
		}
	}
}
