/*
 * Maps CustomEntity to CUSTOMENTITY rows and back for the DAO base, with id, description and
 * alternativeId as the only columns. The id is always written and is the key for update, delete
 * and createOrUpdate. No ordering is given, so retrievals keep the table's order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umobileutil.vo.CustomEntity;

/**
 * CUSTOMENTITY: the custom entities of the account.
 */
public class CustomEntityDAO extends DAO<CustomEntity> {

	public CustomEntityDAO(Context context) {
		super("CUSTOMENTITY", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomEntity customEntity, ContentValues values) {
		values.put("id", customEntity.getId());
		values.put("description", customEntity.getDescription());
		values.put("alternativeId", customEntity.getAlternativeId());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomEntity customEntity) {
		return new Criteria("id", customEntity.getId());
	}

	@Override
	protected CustomEntity readFromCursor(Cursor cursor) {
		CustomEntity customEntity = new CustomEntity();
		customEntity.setId(cursor.getLong(cursor.getColumnIndex("id")));
		customEntity.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		customEntity.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		return customEntity;
	}


	/**
	 * Matches the alternativeId text exactly; the list may hold several rows or none.
	 */
	public DataResult<CustomEntity> retrieveByAlternativeId(String alternativeId) {
		return retrieve(new Criteria("alternativeId", alternativeId));
	}
}
