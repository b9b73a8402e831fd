/*
 * Maps CustomField to CUSTOMFIELD rows and back for the DAO base. Rows are keyed by centralId, so
 * update, delete and createOrUpdate find a field by that id, and no id column is written or read.
 * The function type is stored as its code. The codes and descriptions lists are joined into text
 * on writing and split back by lines() on reading. Retrievals are ordered by description.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.cyvavik.umobileutil.type.CustomFieldFunctionType;
import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;

import java.util.Arrays;
import java.util.Vector;

/**
 * CUSTOMFIELD: the definitions of the custom fields (of people, locations, items, tasks and custom
 * entities), keyed by the server's id. A list field's codes and descriptions are kept one per line.
 */
public class CustomFieldDAO extends DAO<CustomField> {

	public CustomFieldDAO(Context context) {
		super("CUSTOMFIELD", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(CustomField customField, ContentValues values) {
		values.put("centralId", customField.getCentralId());
		values.put("description", customField.getDescription());
		values.put("alternativeId", customField.getAlternativeId());
		values.put("type", customField.getType());
		values.put("editable", customField.isEditable());
		values.put("size", customField.getSize());
		// A null function is stored as the NONE code, so it reads back as the type fromCode gives
		// for that code rather than as null.
		values.put("function", customField.getFunction() == null ? CustomFieldFunctionType.NONE.getCode() : customField.getFunction().getCode());
		values.put("allowedToView", customField.isAllowedToView());
		values.put("entityType", customField.getEntityType());
		values.put("customEntityId", customField.getCustomEntityId());
		// Lists are joined with a line break, so ["A","B"] is stored as "A\nB", and a code that
		// itself holds a line break comes back as two entries.
		values.put("codes", TextUtils.join("\n", customField.getCodes()));
		values.put("descriptions", TextUtils.join("\n", customField.getDescriptions()));
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(CustomField customField) {
		return new Criteria("centralId", customField.getCentralId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		return new String[]{ "description" };
	}

	@Override
	protected CustomField readFromCursor(Cursor cursor) {
		CustomField customField = new CustomField();
		customField.setCentralId(cursor.getLong(cursor.getColumnIndex("centralId")));
		customField.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		customField.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		customField.setType(cursor.getString(cursor.getColumnIndex("type")));
		customField.setEditable(cursor.getInt(cursor.getColumnIndex("editable")) == 1);
		customField.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		// Turns the stored code back into the function type.
		customField.setFunction(CustomFieldFunctionType.fromCode(cursor.getInt(cursor.getColumnIndex("function"))));
		customField.setAllowedToView(cursor.getInt(cursor.getColumnIndex("allowedToView")) == 1);
		customField.setEntityType(cursor.getInt(cursor.getColumnIndex("entityType")));
		customField.setCustomEntityId(cursor.getLong(cursor.getColumnIndex("customEntityId")));
		customField.setCodes(lines(cursor.getString(cursor.getColumnIndex("codes"))));
		customField.setDescriptions(lines(cursor.getString(cursor.getColumnIndex("descriptions"))));
		return customField;
	}

	/**
	 * Lists every field definition of one entity type, sorted by description.
	 */
	public DataResult<CustomField> retrieveByEntityType(int entityType) {
		return retrieve(new Criteria("entityType", entityType));
	}

	/**
	 * Both conditions must hold; the alternativeId match is exact.
	 */
	public DataResult<CustomField> retrieveByEntityTypeAndAlternativeId(int entityType, String alternativeId) {
		return retrieve(new Criteria("entityType", entityType).and(new Criteria("alternativeId", alternativeId)));
	}

	/**
	 * Null or "" gives an empty list. Otherwise the split keeps empty entries through the -1
	 * limit, so "A\n\nB" gives ["A","","B"] and "A\n" gives ["A",""]. A list holding only "" is
	 * stored as "" and so reads back empty.
	 */
	private static Vector<String> lines(String text) {
		return text == null || text.length() == 0 ? new Vector<String>() : new Vector<String>(Arrays.asList(text.split("\n", -1)));
	}
}
