/*
 * Maps ItemGroup objects to rows of the ITEMGROUP table and back. Each group belongs to a section
 * and to a master group, and sorts by its order index. The write and read methods cover the same
 * seven columns. Queries by section or by id go through the inherited retrieve with a one-column
 * Criteria.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.ItemGroup;


/**
 * Item groups of the sections, in their order.
 */
public class ItemGroupDAO extends DAO<ItemGroup> {

	public ItemGroupDAO(Context context) {
		super("ITEMGROUP", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(ItemGroup itemGroup, ContentValues values) {
		// A zero id is left out of the values instead of being stored as 0.
		if (itemGroup.getId() != 0) {
			values.put("id", itemGroup.getId());
		}
		values.put("alternativeId", itemGroup.getAlternativeId());
		values.put("sectionId", itemGroup.getSectionId());
		// Links the group to a master group by id; MasterGroupDAO maps the rows of that table.
		values.put("masterGroupId", itemGroup.getMasterGroupId());
		values.put("orderIndex", itemGroup.getOrderIndex());
		values.put("description", itemGroup.getDescription());
		// Stored as 1 or 0 and read back true only for 1.
		values.put("complete", itemGroup.isComplete());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(ItemGroup itemGroup) {
		// Matches on id alone, so rows are looked up by their stored id.
		Criteria criteria = new Criteria("id", itemGroup.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// orderIndex first, with description and then id breaking ties, so the order stays the
		// same between reads.
		return new String[] { "orderIndex", "description", "id" };
	}

	@Override
	protected ItemGroup readFromCursor(Cursor cursor) {
		ItemGroup itemGroup = new ItemGroup();
		itemGroup.setId(cursor.getInt(cursor.getColumnIndex("id")));
		itemGroup.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		itemGroup.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
		// Read as an int, like the id it refers to.
		itemGroup.setMasterGroupId(cursor.getInt(cursor.getColumnIndex("masterGroupId")));
		itemGroup.setOrderIndex(cursor.getInt(cursor.getColumnIndex("orderIndex")));
		itemGroup.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		// Any value other than 1 reads as false.
		itemGroup.setComplete(cursor.getInt(cursor.getColumnIndex("complete")) == 1);
		return itemGroup;
	}

	/**
	 * Returns every group of the section, in the order given above.
	 */
	public DataResult<ItemGroup> retrieveBySectionId(int sectionId) {
		return retrieve(new Criteria("sectionId", sectionId));
	}

	public DataResult<ItemGroup> retrieveById(int id) {
		// An id that is not present still returns a DataResult; the row is simply not in it.
		return retrieve(new Criteria("id", id));
	}

}
