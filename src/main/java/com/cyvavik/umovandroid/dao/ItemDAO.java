/*
 * Maps Item objects to rows of the ITEM table and back, for the base DAO and for callers that page
 * through rows themselves. setContentValuesToCreateOrUpdate and readFromCursor are two halves of
 * one column mapping, so a column added to one must be added to the other. The retrieve and update
 * helpers build a Criteria on a single column (id or sectionId) and pass it to the inherited
 * retrieve or update. getReadableCursor and read let a caller run its own query and turn each row
 * into an Item.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Item;


/**
 * Items of the sections, in their order.
 */
public class ItemDAO extends DAO<Item> {

	/**
	 * The table name handed to the base DAO; getReadableCursor later queries whatever getTableName
	 * returns.
	 */
	public ItemDAO(Context context) {
		super("ITEM", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Item item, ContentValues values) {
		// Zero is taken as "no id yet", so the id column is left out of the values rather than
		// written as 0.
		if (item.getId() != 0) {
			values.put("id", item.getId());
		}
		values.put("alternativeId", item.getAlternativeId());
		values.put("sectionId", item.getSectionId());
		values.put("groupId", item.getGroupId());
		values.put("locationId", item.getLocationId());
		values.put("orderIndex", item.getOrderIndex());
		values.put("description", item.getDescription());
		values.put("additionalInfo", item.getAdditionalInfo());
		values.put("urlIconDownload", item.getUrlIconDownload());
		values.put("tags", item.getTags());
		// ContentValues stores these booleans, which SQLite keeps as 1 or 0; readFromCursor turns
		// them back by comparing with 1.
		values.put("mandatory", item.isMandatory());
		values.put("complete", item.isComplete());
		values.put("defaultItem", item.isDefaultItem());
		values.put("groupingDuplicateItemId", item.getGroupingDuplicateItemId());
		values.put("barcode", item.getBarcode());
		values.put("customField1", item.getCustomField1());
		values.put("customField2", item.getCustomField2());
		values.put("customField3", item.getCustomField3());
		values.put("customField4", item.getCustomField4());
		values.put("customField5", item.getCustomField5());
		values.put("customField6", item.getCustomField6());
		values.put("customField7", item.getCustomField7());
		values.put("customField8", item.getCustomField8());
		values.put("customField9", item.getCustomField9());
		values.put("customField10", item.getCustomField10());
		// The combined custom-field string goes in its own column next to the ten single
		// customField columns; readFromCursor parses it back into the item's custom field list.
		values.put("customFields", item.getCustomFieldsUniqueField());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Item item) {
		Criteria criteria = new Criteria("id", item.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sorts by orderIndex, breaking ties by description and then by id; two items that share
		// orderIndex 2 come out in alphabetical order.
		return new String[] { "orderIndex", "description", "id" };
	}

	@Override
	protected Item readFromCursor(Cursor cursor) {
		Item item = new Item();
		// getColumnIndex gives -1 for a column the cursor lacks, and the getter then fails, so the
		// cursor must carry every column named here.
		item.setId(cursor.getInt(cursor.getColumnIndex("id")));
		item.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		item.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
		item.setGroupId(cursor.getInt(cursor.getColumnIndex("groupId")));
		item.setLocationId(cursor.getInt(cursor.getColumnIndex("locationId")));
		item.setOrderIndex(cursor.getInt(cursor.getColumnIndex("orderIndex")));
		item.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		item.setAdditionalInfo(cursor.getString(cursor.getColumnIndex("additionalInfo")));
		item.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
		item.setTags(cursor.getString(cursor.getColumnIndex("tags")));
		// Any stored value other than 1 reads as false.
		item.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		item.setComplete(cursor.getInt(cursor.getColumnIndex("complete")) == 1);
		item.setDefaultItem(cursor.getInt(cursor.getColumnIndex("defaultItem")) == 1);
		// Read as a long, unlike the int ids around it.
		item.setGroupingDuplicateItemId(cursor.getLong(cursor.getColumnIndex("groupingDuplicateItemId")));
		item.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
		item.setCustomField1(cursor.getString(cursor.getColumnIndex("customField1")));
		item.setCustomField2(cursor.getString(cursor.getColumnIndex("customField2")));
		item.setCustomField3(cursor.getString(cursor.getColumnIndex("customField3")));
		item.setCustomField4(cursor.getString(cursor.getColumnIndex("customField4")));
		item.setCustomField5(cursor.getString(cursor.getColumnIndex("customField5")));
		item.setCustomField6(cursor.getString(cursor.getColumnIndex("customField6")));
		item.setCustomField7(cursor.getString(cursor.getColumnIndex("customField7")));
		item.setCustomField8(cursor.getString(cursor.getColumnIndex("customField8")));
		item.setCustomField9(cursor.getString(cursor.getColumnIndex("customField9")));
		item.setCustomField10(cursor.getString(cursor.getColumnIndex("customField10")));
		item.setCustomFieldsUniqueField(cursor.getString(cursor.getColumnIndex("customFields")));
		// Has to run after the line above, because it parses the combined string that line has
		// just set on the item.
		item.setCustomFields(new CustomFieldManager().getCustomFields(item.getCustomFieldsUniqueField()));
		return item;
	}

	public DataResult<Item> retrieveBySectionId(int sectionId) {
		return retrieve(new Criteria("sectionId", sectionId));
	}

	public DataResult<Item> retrieveById(int id) {
		return retrieve(new Criteria("id", id));
	}

	/**
	 * Writes only the complete column of the row with the item's id; the other fields and the
	 * passed Item object are left unchanged.
	 */
	public DataResult<Item> setComplete(Item item, boolean complete) {
		ContentValues values = new ContentValues();
		values.put("complete", complete);
		return update(values, new Criteria("id", item.getId()));
	}

	/**
	 * Clears complete on every item of the section in one update, whether or not each item was
	 * complete.
	 */
	public DataResult<Item> resetCompleteBySectionId(int sectionId) {
		ContentValues values = new ContentValues();
		values.put("complete", false);
		return update(values, new Criteria("sectionId", sectionId));
	}

	/** Rows of the where clause (with ? arguments) in the given order; at most limit rows (0: all). */
	public Cursor getReadableCursor(String where, String[] arguments, String orderBy, int limit) {
		// The limit is passed as text only when positive: 5 becomes "5", while 0 or a negative
		// value becomes null and returns every row. Null columns select all of them, which read
		// needs. The caller owns the returned cursor and has to close it.
		return getDatabase().query(getTableName(), null, where, arguments, null, null, orderBy, limit > 0 ? String.valueOf(limit) : null);
	}

	/** The item of the cursor's current row. */
	public Item read(Cursor cursor) {
		// The caller moves the cursor onto a row first; this reads that one row and does not move
		// the cursor.
		return readFromCursor(cursor);
	}

}
