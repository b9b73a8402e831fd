/*
 * Maps MasterGroup objects to rows of the MASTERGROUP table, each group belonging to a section and
 * placed by an order index. The write and read methods cover the same five columns, and
 * retrieveBySectionId lists a section's master groups in that order. Item groups point at these
 * rows through their masterGroupId column.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MasterGroup;

import java.util.List;

/**
 * Master groups of the sections, in their order.
 */
public class MasterGroupDAO extends DAO<MasterGroup> {

	public MasterGroupDAO(Context context) {
		super("MASTERGROUP", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(MasterGroup masterGroup, ContentValues values) {
		// A zero id is left out of the values rather than written as 0.
		if (masterGroup.getId() != 0) {
			values.put("id", masterGroup.getId());
		}
		values.put("alternativeId", masterGroup.getAlternativeId());
		values.put("sectionId", masterGroup.getSectionId());
		values.put("orderIndex", masterGroup.getOrderIndex());
		values.put("description", masterGroup.getDescription());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MasterGroup masterGroup) {
		// Matches on id alone.
		Criteria criteria = new Criteria("id", masterGroup.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// orderIndex first; description and then id decide ties, so the order is fixed.
		return new String[] { "orderIndex", "description", "id" };
	}

	@Override
	protected MasterGroup readFromCursor(Cursor cursor) {
		// Reads the same five columns that the write method stores.
		MasterGroup masterGroup = new MasterGroup();
		masterGroup.setId(cursor.getInt(cursor.getColumnIndex("id")));
		masterGroup.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		masterGroup.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
		masterGroup.setOrderIndex(cursor.getInt(cursor.getColumnIndex("orderIndex")));
		masterGroup.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return masterGroup;
	}

	public DataResult<MasterGroup> retrieveBySectionId(int sectionId) {
		// All master groups of the section, in the order given above.
		return retrieve(new Criteria("sectionId", sectionId));
	}

}
