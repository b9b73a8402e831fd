/*
 * Maps CustomEntityEntry to CUSTOMENTITYENTRY rows and back for the DAO base. Each entry names its
 * custom entity in customEntityId, which both lookups filter on. The id is always written and is
 * the key for update, delete and createOrUpdate, and every retrieval is sorted by description.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umobileutil.vo.CustomEntityEntry;

/**
 * CUSTOMENTITYENTRY: the records of the custom entities.
 */
public class CustomEntityEntryDAO extends DAO<CustomEntityEntry> {

	public CustomEntityEntryDAO(Context context) {
		super("CUSTOMENTITYENTRY", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomEntityEntry customEntityEntry, ContentValues values) {
		values.put("id", customEntityEntry.getId());
		values.put("customEntityId", customEntityEntry.getCustomEntityId());
		values.put("description", customEntityEntry.getDescription());
		values.put("alternativeId", customEntityEntry.getAlternativeId());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomEntityEntry customEntityEntry) {
		return new Criteria("id", customEntityEntry.getId());
	}

	/**
	 * Entries come back sorted by description, so callers get lists already in description order.
	 */
	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "description" };
	}

	@Override
	protected CustomEntityEntry readFromCursor(Cursor cursor) {
		CustomEntityEntry customEntityEntry = new CustomEntityEntry();
		customEntityEntry.setId(cursor.getLong(cursor.getColumnIndex("id")));
		customEntityEntry.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
		customEntityEntry.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		customEntityEntry.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		return customEntityEntry;
	}


	/**
	 * Lists every entry of one custom entity; the list is empty when the entity has none.
	 */
	public DataResult<CustomEntityEntry> retrieveByCustomEntityId(long customEntityId) {
		return retrieve(new Criteria("customEntityId", customEntityId));
	}

	/**
	 * Both conditions must hold, so the alternativeId is looked up within one custom entity only;
	 * the same alternativeId under another entity is not returned.
	 */
	public DataResult<CustomEntityEntry> retrieveByCustomEntityIdAndAlternativeId(long customEntityId, String alternativeId) {
		return retrieve(new Criteria("customEntityId", customEntityId).and(new Criteria("alternativeId", alternativeId)));
	}
}
