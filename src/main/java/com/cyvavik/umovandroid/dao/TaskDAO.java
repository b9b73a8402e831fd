/*
 * Maps Task objects to the TASK table and provides the task queries and id changes the agent
 * needs. Writes and reads mirror each other column by column. The row carries the ten numbered
 * custom fields plus one combined customFields string, which readFromCursor also parses into the
 * task's custom fields through CustomFieldManager. Criteria lookups go through the inherited
 * retrieve and update and are ordered by dateAndTime, then id; the text search builds its own SQL
 * and repeats that order. getLowestId and replaceId serve tasks created on the device, whose ids
 * are later swapped.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Task;

/**
 * TASK: the tasks of the agent, in schedule order (dateAndTime, then id).
 */
public class TaskDAO extends DAO<Task> {

	public TaskDAO(Context context) {
		super("TASK", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Task task, ContentValues values) {
		// The id is written as carried, including 0, so the caller decides every task's id;
		// getLowestId is there for picking one.
		values.put("id", task.getId());
		values.put("description", task.getDescription());
		values.put("alternativeId", task.getAlternativeId());
		values.put("locationId", task.getLocationId());
		values.put("activityTypeId", task.getActivityTypeId());
		values.put("taskTypeId", task.getTaskTypeId());
		// dateAndTime is text and the first sort column, so tasks sort by string order; that
		// matches time order only for a format whose text order follows the time.
		values.put("dateAndTime", task.getDateAndTime());
		values.put("endDateAndTime", task.getEndDateAndTime());
		// activitiesIds is kept as one string, so it is copied as a whole without splitting.
		values.put("activitiesIds", task.getActivitiesIds());
		values.put("acceleratedActivityTaskId", task.getAcceleratedActivityTaskId());
		values.put("incompleted", task.isIncompleted());
		values.put("executed", task.isExecuted());
		values.put("createdOnDevice", task.isCreatedOnDevice());
		values.put("hasChatMessageNotRead", task.isHasChatMessageNotRead());
		values.put("urlIconDownload", task.getUrlIconDownload());
		values.put("groupingField", task.getGroupingField());
		values.put("priority", task.getPriority());
		values.put("observation", task.getObservation());
		values.put("customField1", task.getCustomField1());
		values.put("customField2", task.getCustomField2());
		values.put("customField3", task.getCustomField3());
		values.put("customField4", task.getCustomField4());
		values.put("customField5", task.getCustomField5());
		values.put("customField6", task.getCustomField6());
		values.put("customField7", task.getCustomField7());
		values.put("customField8", task.getCustomField8());
		values.put("customField9", task.getCustomField9());
		values.put("customField10", task.getCustomField10());
		// The combined custom-field string goes into a column named customFields, while its getter
		// is getCustomFieldsUniqueField.
		values.put("customFields", task.getCustomFieldsUniqueField());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Task task) {
		return new Criteria("id", task.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "dateAndTime", "id" };
	}

	@Override
	protected Task readFromCursor(Cursor cursor) {
		Task task = new Task();
		task.setId(cursor.getInt(cursor.getColumnIndex("id")));
		task.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		task.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		// The three referenced ids are read as long, matching the long taken by
		// retrieveByActivityTypeId.
		task.setLocationId(cursor.getLong(cursor.getColumnIndex("locationId")));
		task.setActivityTypeId(cursor.getLong(cursor.getColumnIndex("activityTypeId")));
		task.setTaskTypeId(cursor.getLong(cursor.getColumnIndex("taskTypeId")));
		task.setDateAndTime(cursor.getString(cursor.getColumnIndex("dateAndTime")));
		task.setEndDateAndTime(cursor.getString(cursor.getColumnIndex("endDateAndTime")));
		task.setActivitiesIds(cursor.getString(cursor.getColumnIndex("activitiesIds")));
		task.setAcceleratedActivityTaskId(cursor.getInt(cursor.getColumnIndex("acceleratedActivityTaskId")));
		task.setIncompleted(cursor.getInt(cursor.getColumnIndex("incompleted")) == 1);
		task.setExecuted(cursor.getInt(cursor.getColumnIndex("executed")) == 1);
		task.setCreatedOnDevice(cursor.getInt(cursor.getColumnIndex("createdOnDevice")) == 1);
		task.setHasChatMessageNotRead(cursor.getInt(cursor.getColumnIndex("hasChatMessageNotRead")) == 1);
		task.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
		task.setGroupingField(cursor.getString(cursor.getColumnIndex("groupingField")));
		task.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
		task.setObservation(cursor.getString(cursor.getColumnIndex("observation")));
		task.setCustomField1(cursor.getString(cursor.getColumnIndex("customField1")));
		task.setCustomField2(cursor.getString(cursor.getColumnIndex("customField2")));
		task.setCustomField3(cursor.getString(cursor.getColumnIndex("customField3")));
		task.setCustomField4(cursor.getString(cursor.getColumnIndex("customField4")));
		task.setCustomField5(cursor.getString(cursor.getColumnIndex("customField5")));
		task.setCustomField6(cursor.getString(cursor.getColumnIndex("customField6")));
		task.setCustomField7(cursor.getString(cursor.getColumnIndex("customField7")));
		task.setCustomField8(cursor.getString(cursor.getColumnIndex("customField8")));
		task.setCustomField9(cursor.getString(cursor.getColumnIndex("customField9")));
		task.setCustomField10(cursor.getString(cursor.getColumnIndex("customField10")));
		task.setCustomFieldsUniqueField(cursor.getString(cursor.getColumnIndex("customFields")));
		// This must come after setCustomFieldsUniqueField, because the parse reads the string back
		// through the getter. A new CustomFieldManager is made for each row read.
		task.setCustomFields(new CustomFieldManager().getCustomFields(task.getCustomFieldsUniqueField()));
		return task;
	}


	public DataResult<Task> retrieveById(int id) {
		return retrieve(new Criteria("id", id));
	}

	public DataResult<Task> retrieveByActivityTypeId(long activityTypeId) {
		return retrieve(new Criteria("activityTypeId", activityTypeId));
	}

	public DataResult<Task> retrieveCreatedOnDevice() {
		return retrieve(new Criteria("createdOnDevice", true));
	}

	/** Tasks whose description, alternative id or id contains the text (case-insensitive). */
	public DataResult<Task> retrieveByText(String text) {
		// The text is wrapped in % on both sides, so 12 becomes %12% and matches a description
		// such as Room 12A or the id 312; a % or _ inside the text keeps its LIKE meaning.
		String like = "%" + text + "%";
		// The pattern is bound three times as arguments rather than joined into the SQL. The ORDER
		// BY repeats the usual dateAndTime, id order because this query does not go through
		// retrieve.
		return rawQuery("SELECT * FROM TASK WHERE description LIKE ? OR alternativeId LIKE ? OR CAST(id AS TEXT) LIKE ?"
				+ " ORDER BY dateAndTime, id", new String[]{ like, like, like });
	}

	/** The lowest id in TASK, so a task created on the device gets a new negative id below it. */
	public int getLowestId() {
		// MIN over an empty table still yields one row holding NULL, so the cursor has a row.
		// Try-with-resources closes the cursor once the value has been read.
		try (Cursor cursor = getDatabase().rawQuery("SELECT MIN(id) FROM TASK", null)) {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
	}

	public DataResult<Task> replaceId(int oldId, int newId) {
		ContentValues values = new ContentValues();
		values.put("id", newId);
		// The same update clears createdOnDevice, so retrieveCreatedOnDevice no longer returns the
		// task. Only TASK changes here, so rows elsewhere that point at oldId, such as a
		// TaskExecutionHistorical taskId, need replaceTaskIdWithCentralId.
		values.put("createdOnDevice", false);
		return update(values, new Criteria("id", oldId));
	}

	public DataResult<Task> updateIncompleted(int taskId, boolean incompleted) {
		ContentValues values = new ContentValues();
		// Only the incompleted flag is written, so every other column of the task keeps its stored
		// value.
		values.put("incompleted", incompleted);
		return update(values, new Criteria("id", taskId));
	}

	/**
	 * Each row is turned into a Task by readFromCursor. No rows gives a successful result with an
	 * empty list. A SQLException gives a failed result carrying its message and a null list
	 * instead of a throw.
	 */
	private DataResult<Task> rawQuery(String sql, String[] arguments) {
		java.util.List<Task> tasks = new java.util.ArrayList<Task>();
		try (Cursor cursor = getDatabase().rawQuery(sql, arguments)) {
			while (cursor.moveToNext()) {
				tasks.add(readFromCursor(cursor));
			}
			return new DataResult<Task>(true, "", tasks);
		} catch (android.database.SQLException e) {
			return new DataResult<Task>(false, e.getMessage(), null);
		}
	}
}
