/*
 * Maps CustomFieldValue to CUSTOMFIELDVALUE rows and back for the DAO base. Each row ties one
 * custom field's value to an entity named by entityType and entityId, and the lookups and the bulk
 * delete filter on those columns. Rows are keyed by id, and retrievals follow the table's order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umobileutil.vo.CustomFieldValue;

/**
 * CUSTOMFIELDVALUE: custom field values of locations, items, tasks and custom entity records.
 */
public class CustomFieldValueDAO extends DAO<CustomFieldValue> {

	public CustomFieldValueDAO(Context context) {
		super("CUSTOMFIELDVALUE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomFieldValue customFieldValue, ContentValues values) {
		// A zero id is not written, so the new row gets the next id.
		if (customFieldValue.getId() != 0) {
			values.put("id", customFieldValue.getId());
		}
		values.put("entityType", customFieldValue.getEntityType());
		values.put("entityId", customFieldValue.getEntityId());
		values.put("customFieldId", customFieldValue.getCustomFieldId());
		// internalValue and externalValue are both stored as given and read back with getString.
		values.put("internalValue", customFieldValue.getInternalValue());
		values.put("externalValue", customFieldValue.getExternalValue());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomFieldValue customFieldValue) {
		return new Criteria("id", customFieldValue.getId());
	}

	@Override
	protected CustomFieldValue readFromCursor(Cursor cursor) {
		CustomFieldValue customFieldValue = new CustomFieldValue();
		customFieldValue.setId(cursor.getInt(cursor.getColumnIndex("id")));
		customFieldValue.setEntityType(cursor.getInt(cursor.getColumnIndex("entityType")));
		customFieldValue.setEntityId(cursor.getLong(cursor.getColumnIndex("entityId")));
		customFieldValue.setCustomFieldId(cursor.getLong(cursor.getColumnIndex("customFieldId")));
		customFieldValue.setInternalValue(cursor.getString(cursor.getColumnIndex("internalValue")));
		customFieldValue.setExternalValue(cursor.getString(cursor.getColumnIndex("externalValue")));
		return customFieldValue;
	}


	/**
	 * Both entityType and entityId must match, so ids shared by different entity types do not mix.
	 */
	public DataResult<CustomFieldValue> retrieveByEntity(int entityType, long entityId) {
		return retrieve(new Criteria("entityType", entityType).and(new Criteria("entityId", entityId)));
	}

	/**
	 * Filters on entityId and customFieldId only, so values of any entityType whose entityId
	 * equals recordId match.
	 */
	public DataResult<CustomFieldValue> retrieveByRecordIdAndCustomFieldId(long recordId, long customFieldId) {
		return retrieve(new Criteria("entityId", recordId).and(new Criteria("customFieldId", customFieldId)));
	}

	/**
	 * Removes every value of one entity in a single statement; the DataResult carries no models,
	 * only whether the delete ran.
	 */
	public DataResult<CustomFieldValue> deleteByEntity(int entityType, long entityId) {
		return delete(new Criteria("entityType", entityType).and(new Criteria("entityId", entityId)));
	}
}
