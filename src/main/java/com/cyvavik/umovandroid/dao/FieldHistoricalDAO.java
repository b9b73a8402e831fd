/*
 * Persists field answers in the FIELDHISTORICAL table and moves them through their states. An
 * answer is written as incomplete and, while the task's activity is open, is found or deleted
 * through the shared current(taskId, activityId) filter. The answer is then tied to an activity
 * historical and completed under a sync counter. Last, it is marked ready to be sent, and each of
 * these steps is a bulk update on the rows in the previous state. Reads are sorted by id, and
 * replaceTaskIdWithCentralId rewrites a task id in every row that holds it.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;


/**
 * The answers to the fields (see FieldHistorical for their states). The current answers are the
 * incomplete ones of a task's activity; finishing the activity completes them under a sync counter.
 */
public class FieldHistoricalDAO extends DAO<FieldHistorical> {

	public FieldHistoricalDAO(Context context) {
		super("FIELDHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(FieldHistorical fieldHistorical, ContentValues values) {
		// A zero id means the answer has no row yet, so the id is left out and the database picks
		// it on insert.
		if (fieldHistorical.getId() != 0) {
			values.put("id", fieldHistorical.getId());
		}
		values.put("activityHistoricalId", fieldHistorical.getActivityHistoricalId());
		values.put("taskId", fieldHistorical.getTaskId());
		values.put("activityId", fieldHistorical.getActivityId());
		values.put("sectionId", fieldHistorical.getSectionId());
		values.put("itemGroupId", fieldHistorical.getItemGroupId());
		values.put("itemId", fieldHistorical.getItemId());
		// groupingDuplicateItemId is a long on both write and read, so values beyond int range
		// survive; the other ids pass through int.
		values.put("groupingDuplicateItemId", fieldHistorical.getGroupingDuplicateItemId());
		values.put("fieldId", fieldHistorical.getFieldId());
		values.put("fieldAlternativeId", fieldHistorical.getFieldAlternativeId());
		values.put("value", fieldHistorical.getValue());
		values.put("externalValue", fieldHistorical.getExternalValue());
		values.put("lastValueSettedByValueExpressions", fieldHistorical.getLastValueSettedByValueExpressions());
		values.put("mediaAnswerFileNameWithPath", fieldHistorical.getMediaAnswerFileNameWithPath());
		// The complete and ready-to-send updates below overwrite state and syncCounter in bulk, so
		// the values set here hold only until those updates run.
		values.put("state", fieldHistorical.getState());
		values.put("syncCounter", fieldHistorical.getSyncCounter());
		values.put("answerDateTime", fieldHistorical.getAnswerDateTime());
		values.put("itemDescription", fieldHistorical.getItemDescription());
		values.put("fieldDescription", fieldHistorical.getFieldDescription());
		values.put("fieldType", fieldHistorical.getFieldType());
		values.put("subType", fieldHistorical.getSubType());
		values.put("fieldListType", fieldHistorical.getFieldListType());
		values.put("applyMask", fieldHistorical.getApplyMask());
		values.put("fieldDecimalSize", fieldHistorical.getFieldDecimalSize());
		values.put("fieldFinancialSymbol", fieldHistorical.getFieldFinancialSymbol());
		// Booleans are stored as 1 or 0 and read back with == 1.
		values.put("fieldShowAtCheckData", fieldHistorical.isFieldShowAtCheckData());
		values.put("fieldShowAtItemsList", fieldHistorical.isFieldShowAtItemsList());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(FieldHistorical fieldHistorical) {
		// Rows are identified by id only, so an unsaved answer compares with id 0.
		Criteria criteria = new Criteria("id", fieldHistorical.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Only id order is applied, with no grouping by section or item, so a caller that needs
		// that order has to sort the result itself.
		return new String[] { "id" };
	}

	@Override
	protected FieldHistorical readFromCursor(Cursor cursor) {
		FieldHistorical fieldHistorical = new FieldHistorical();
		fieldHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		fieldHistorical.setActivityHistoricalId(cursor.getInt(cursor.getColumnIndex("activityHistoricalId")));
		fieldHistorical.setTaskId(cursor.getInt(cursor.getColumnIndex("taskId")));
		fieldHistorical.setActivityId(cursor.getInt(cursor.getColumnIndex("activityId")));
		fieldHistorical.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
		fieldHistorical.setItemGroupId(cursor.getInt(cursor.getColumnIndex("itemGroupId")));
		fieldHistorical.setItemId(cursor.getInt(cursor.getColumnIndex("itemId")));
		// getLong matches the long written for this column; reading it with getInt would cut off
		// values above int range.
		fieldHistorical.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItemId")));
		fieldHistorical.setFieldId(cursor.getInt(cursor.getColumnIndex("fieldId")));
		fieldHistorical.setFieldAlternativeId(cursor.getString(cursor.getColumnIndex("fieldAlternativeId")));
		fieldHistorical.setValue(cursor.getString(cursor.getColumnIndex("value")));
		fieldHistorical.setExternalValue(cursor.getString(cursor.getColumnIndex("externalValue")));
		fieldHistorical.setLastValueSettedByValueExpressions(cursor.getString(cursor.getColumnIndex("lastValueSettedByValueExpressions")));
		fieldHistorical.setMediaAnswerFileNameWithPath(cursor.getString(cursor.getColumnIndex("mediaAnswerFileNameWithPath")));
		fieldHistorical.setState(cursor.getInt(cursor.getColumnIndex("state")));
		fieldHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		fieldHistorical.setAnswerDateTime(cursor.getString(cursor.getColumnIndex("answerDateTime")));
		fieldHistorical.setItemDescription(cursor.getString(cursor.getColumnIndex("itemDescription")));
		fieldHistorical.setFieldDescription(cursor.getString(cursor.getColumnIndex("fieldDescription")));
		fieldHistorical.setFieldType(cursor.getString(cursor.getColumnIndex("fieldType")));
		fieldHistorical.setSubType(cursor.getString(cursor.getColumnIndex("subType")));
		fieldHistorical.setFieldListType(cursor.getString(cursor.getColumnIndex("fieldListType")));
		fieldHistorical.setApplyMask(cursor.getString(cursor.getColumnIndex("applyMask")));
		fieldHistorical.setFieldDecimalSize(cursor.getInt(cursor.getColumnIndex("fieldDecimalSize")));
		fieldHistorical.setFieldFinancialSymbol(cursor.getString(cursor.getColumnIndex("fieldFinancialSymbol")));
		fieldHistorical.setFieldShowAtCheckData(cursor.getInt(cursor.getColumnIndex("fieldShowAtCheckData")) == 1);
		fieldHistorical.setFieldShowAtItemsList(cursor.getInt(cursor.getColumnIndex("fieldShowAtItemsList")) == 1);
		return fieldHistorical;
	}

	/**
	 * The shared filter for open answers is state incomplete, ANDed with the task id and the
	 * activity id. Every *Current method starts from this filter, so none of them touches the
	 * completed or ready answers of the same task and activity.
	 */
	private static Criteria current(long taskId, long activityId) {
		Criteria criteria = new Criteria("state", FieldHistorical.STATE_INCOMPLETE);
		criteria.and(new Criteria("taskId", taskId));
		criteria.and(new Criteria("activityId", activityId));
		return criteria;
	}

	/** The incomplete answers of the task's activity. */
	public DataResult<FieldHistorical> retrieveCurrent(long taskId, long activityId) {
		// Returns the open answers across all sections and items, in id order.
		return retrieve(current(taskId, activityId));
	}

	public DataResult<FieldHistorical> retrieveCurrent(long taskId, long activityId, long sectionId, long itemId, long groupingDuplicateItemId, long fieldId) {
		// Narrows the open answers to one field of one item; groupingDuplicateItemId must also
		// match, so two rows that differ only in it are told apart.
		Criteria criteria = current(taskId, activityId);
		criteria.and(new Criteria("sectionId", sectionId));
		criteria.and(new Criteria("itemId", itemId));
		criteria.and(new Criteria("groupingDuplicateItemId", groupingDuplicateItemId));
		criteria.and(new Criteria("fieldId", fieldId));
		return retrieve(criteria);
	}

	public DataResult<FieldHistorical> deleteCurrent(long taskId, long activityId) {
		// Deletes every open answer of the task's activity, while answers already completed
		// remain.
		return delete(current(taskId, activityId));
	}

	public DataResult<FieldHistorical> deleteCurrentFromItem(long taskId, long activityId, long sectionId, long itemId, long groupingDuplicateItemId) {
		// Clears the open answers of one item in a section and keeps the answers of other items
		// and any completed rows.
		Criteria criteria = current(taskId, activityId);
		criteria.and(new Criteria("sectionId", sectionId));
		criteria.and(new Criteria("itemId", itemId));
		criteria.and(new Criteria("groupingDuplicateItemId", groupingDuplicateItemId));
		return delete(criteria);
	}

	public DataResult<FieldHistorical> deleteCurrentFromSection(long taskId, long activityId, long sectionId) {
		// Clears the open answers of a whole section of the task's activity.
		Criteria criteria = current(taskId, activityId);
		criteria.and(new Criteria("sectionId", sectionId));
		return delete(criteria);
	}

	public DataResult<FieldHistorical> deleteIncompleteByActivityHistoricalIdAndSectionId(long activityHistoricalId, long sectionId) {
		// Unlike current(), this filter selects by activity historical instead of by task and
		// activity, so it reaches the incomplete answers that carry that activity historical id.
		Criteria criteria = new Criteria("state", FieldHistorical.STATE_INCOMPLETE);
		criteria.and(new Criteria("activityHistoricalId", activityHistoricalId));
		criteria.and(new Criteria("sectionId", sectionId));
		return delete(criteria);
	}

	public DataResult<FieldHistorical> retrieveByActivityHistoricalId(long activityHistoricalId) {
		// There is no state filter, so open, completed and ready answers of the activity
		// historical all match.
		return retrieve(new Criteria("activityHistoricalId", activityHistoricalId));
	}

	public DataResult<FieldHistorical> retrieveByActivityHistoricalIdAndFieldId(long activityHistoricalId, long fieldId) {
		Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId);
		criteria.and(new Criteria("fieldId", fieldId));
		return retrieve(criteria);
	}

	public DataResult<FieldHistorical> retrieveByActivityHistoricalIdSectionIdItemGroupIdAndFieldId(long activityHistoricalId, long sectionId, long itemGroupId, long fieldId) {
		Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId);
		criteria.and(new Criteria("sectionId", sectionId));
		criteria.and(new Criteria("itemGroupId", itemGroupId));
		criteria.and(new Criteria("fieldId", fieldId));
		return retrieve(criteria);
	}

	/**
	 * Counts answers of any state for the item group; a result of 0 means none are stored for it.
	 */
	public int countByActivityHistoricalIdSectionIdAndItemGroupId(long activityHistoricalId, long sectionId, long itemGroupId) {
		Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId);
		criteria.and(new Criteria("sectionId", sectionId));
		criteria.and(new Criteria("itemGroupId", itemGroupId));
		return getRecordsCount(criteria);
	}

	/**
	 * Matches on the field's alternative id string rather than on fieldId, together with the item
	 * and its groupingDuplicateItemId.
	 */
	public DataResult<FieldHistorical> retrieveByActivityHistoricalIdSectionIdItemIdAndFieldAlternativeId(long activityHistoricalId, long sectionId, long itemId, long groupingDuplicateItemId, String fieldAlternativeId) {
		Criteria criteria = new Criteria("activityHistoricalId", activityHistoricalId);
		criteria.and(new Criteria("sectionId", sectionId));
		criteria.and(new Criteria("itemId", itemId));
		criteria.and(new Criteria("groupingDuplicateItemId", groupingDuplicateItemId));
		criteria.and(new Criteria("fieldAlternativeId", fieldAlternativeId));
		return retrieve(criteria);
	}

	public DataResult<FieldHistorical> retrieveBySectionIdAndItemId(long sectionId, long itemId) {
		// There is no state, task or activity historical filter, so the same section and item
		// match across every task and activity.
		Criteria criteria = new Criteria("sectionId", sectionId);
		criteria.and(new Criteria("itemId", itemId));
		return retrieve(criteria);
	}

	public DataResult<FieldHistorical> retrieveByState(int state) {
		return retrieve(new Criteria("state", state));
	}

	public DataResult<FieldHistorical> retrieveByStateAndActivityHistoricalIdAndSectionId(int state, long activityHistoricalId, long sectionId) {
		Criteria criteria = new Criteria("state", state);
		criteria.and(new Criteria("activityHistoricalId", activityHistoricalId));
		criteria.and(new Criteria("sectionId", sectionId));
		return retrieve(criteria);
	}

	/**
	 * Here groupingDuplicateItemId comes last, after fieldId, whereas fieldId is last in
	 * retrieveCurrent; swapping the two arguments changes what matches.
	 */
	public DataResult<FieldHistorical> retrieveByStateAndSectionIdItemIdAndFieldId(int state, long sectionId, long itemId, long fieldId, long groupingDuplicateItemId) {
		Criteria criteria = new Criteria("state", state);
		criteria.and(new Criteria("sectionId", sectionId));
		criteria.and(new Criteria("itemId", itemId));
		criteria.and(new Criteria("fieldId", fieldId));
		criteria.and(new Criteria("groupingDuplicateItemId", groupingDuplicateItemId));
		return retrieve(criteria);
	}

	public int countByState(int state) {
		// For example, countByState(FieldHistorical.STATE_INCOMPLETE) counts the open answers of
		// every task.
		return getRecordsCount(new Criteria("state", state));
	}

	/** Links the incomplete answers of the task's activity to its activity historical. */
	public DataResult<FieldHistorical> setActivityHistoricalId(long taskId, long activityId, long activityHistoricalId) {
		// Updates every open answer of the task's activity and replaces any activity historical id
		// already stored there.
		ContentValues values = new ContentValues();
		values.put("activityHistoricalId", activityHistoricalId);
		return update(values, current(taskId, activityId));
	}

	/** Links the incomplete answers of the task's activity that have no activity historical yet. */
	public DataResult<FieldHistorical> linkUnlinkedToActivityHistorical(long taskId, long activityId, long activityHistoricalId) {
		Criteria criteria = current(taskId, activityId);
		// Only rows still at 0 change: if the open rows hold activityHistoricalId 0 and 7, a call
		// with 9 leaves them at 9 and 7.
		criteria.and(new Criteria("activityHistoricalId", 0));
		ContentValues values = new ContentValues();
		values.put("activityHistoricalId", activityHistoricalId);
		return update(values, criteria);
	}

	/** Every incomplete answer is completed under the same sync counter. */
	public DataResult<FieldHistorical> completeHistoricals(int syncCounter) {
		// There is no task filter, so every incomplete answer in the table, of any task or
		// activity, becomes completed and takes this sync counter.
		ContentValues values = new ContentValues();
		values.put("state", FieldHistorical.STATE_COMPLETED);
		values.put("syncCounter", syncCounter);
		return update(values, new Criteria("state", FieldHistorical.STATE_INCOMPLETE));
	}

	/** Completes the incomplete answers of one activity historical under the sync counter. */
	public DataResult<FieldHistorical> completeHistoricalsOfActivityHistorical(long activityHistoricalId, int syncCounter) {
		// The same transition, limited to one activity historical, so the open answers of other
		// activities keep their state.
		Criteria criteria = new Criteria("state", FieldHistorical.STATE_INCOMPLETE);
		criteria.and(new Criteria("activityHistoricalId", activityHistoricalId));
		ContentValues values = new ContentValues();
		values.put("state", FieldHistorical.STATE_COMPLETED);
		values.put("syncCounter", syncCounter);
		return update(values, criteria);
	}

	public DataResult<FieldHistorical> setCompletedHistoricalsAsReadyToBeSent() {
		ContentValues values = new ContentValues();
		// In the last step every completed answer, whatever its sync counter, becomes ready to be
		// sent. Incomplete answers are not touched, so an answer must be completed first to be
		// included.
		values.put("state", FieldHistorical.STATE_READY_TO_BE_SENT);
		return update(values, new Criteria("state", FieldHistorical.STATE_COMPLETED));
	}

	public DataResult<FieldHistorical> replaceTaskIdWithCentralId(int oldTaskId, int newTaskId) {
		ContentValues values = new ContentValues();
		// Rewrites taskId on every row holding the old id, whatever its state, so open and
		// finished answers alike move to the new id.
		values.put("taskId", newTaskId);
		return update(values, new Criteria("taskId", oldTaskId));
	}

}
