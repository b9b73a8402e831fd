/*
 * Persists Field definitions in the FIELD table through the inherited DAO operations and adds
 * lookups by section and by id. Writes copy each property into ContentValues and leave out a zero
 * id. Reads rebuild a Field from a Cursor, turning integer columns back into booleans with == 1.
 * Lists come sorted by section, then by orderIndex, then by id, so the fields of one section are
 * contiguous and in orderIndex order.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Field;


/**
 * Fields of the sections, in their order.
 */
public class FieldDAO extends DAO<Field> {

	public FieldDAO(Context context) {
		super("FIELD", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Field field, ContentValues values) {
		// Zero marks a field that is not yet stored, so the id is left out and the insert lets the
		// database pick it; a nonzero id is written so the row keeps it.
		if (field.getId() != 0) {
			values.put("id", field.getId());
		}
		values.put("alternativeId", field.getAlternativeId());
		values.put("sectionId", field.getSectionId());
		values.put("orderIndex", field.getOrderIndex());
		values.put("description", field.getDescription());
		values.put("fieldType", field.getFieldType());
		values.put("subType", field.getSubType());
		values.put("inputMethod", field.getInputMethod());
		values.put("fieldSize", field.getFieldSize());
		values.put("decimalSize", field.getDecimalSize());
		values.put("applyMask", field.getApplyMask());
		values.put("financialSymbol", field.getFinancialSymbol());
		values.put("listData", field.getListData());
		values.put("listType", field.getListType());
		// Android's SQLite binding stores Booleans as 1 or 0, which matches the == 1 checks in
		// readFromCursor.
		values.put("editable", field.isEditable());
		values.put("acceptNull", field.isAcceptNull());
		values.put("visible", field.isVisible());
		values.put("showAtItemList", field.isShowAtItemList());
		values.put("showAtCheckData", field.isShowAtCheckData());
		values.put("hasEditPhoto", field.isHasEditPhoto());
		values.put("mustGoFowardOnFieldsScreenAfterToReceiveAnswer", field.isMustGoFowardOnFieldsScreenAfterToReceiveAnswer());
		values.put("userMustWaitForGeopositionToLeaveFieldsScreen", field.isUserMustWaitForGeopositionToLeaveFieldsScreen());
		values.put("structuralFunction", field.getStructuralFunction());
		values.put("additionalSettings", field.getAdditionalSettings());
		values.put("jsonBodyRequest", field.getJsonBodyRequest());
		values.put("jsonResponseReaderRules", field.getJsonResponseReaderRules());
		values.put("defaultValue", field.getDefaultValue());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Field field) {
		// Rows are identified by id only, so for an unsaved field this compares with id 0.
		Criteria criteria = new Criteria("id", field.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// The id breaks ties when two fields share a section and an orderIndex; for example,
		// fields 9 and 4, both in section 3 at orderIndex 1, come back as 4 then 9, ahead of any
		// field of section 3 at orderIndex 2.
		return new String[] { "sectionId", "orderIndex", "id" };
	}

	@Override
	protected Field readFromCursor(Cursor cursor) {
		Field field = new Field();
		field.setId(cursor.getInt(cursor.getColumnIndex("id")));
		field.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		field.setSectionId(cursor.getInt(cursor.getColumnIndex("sectionId")));
		field.setOrderIndex(cursor.getInt(cursor.getColumnIndex("orderIndex")));
		field.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		field.setFieldType(cursor.getString(cursor.getColumnIndex("fieldType")));
		field.setSubType(cursor.getString(cursor.getColumnIndex("subType")));
		field.setInputMethod(cursor.getInt(cursor.getColumnIndex("inputMethod")));
		field.setFieldSize(cursor.getInt(cursor.getColumnIndex("fieldSize")));
		field.setDecimalSize(cursor.getInt(cursor.getColumnIndex("decimalSize")));
		field.setApplyMask(cursor.getString(cursor.getColumnIndex("applyMask")));
		field.setFinancialSymbol(cursor.getString(cursor.getColumnIndex("financialSymbol")));
		field.setListData(cursor.getString(cursor.getColumnIndex("listData")));
		field.setListType(cursor.getString(cursor.getColumnIndex("listType")));
		// Only a stored 1 reads as true, mirroring the 1 or 0 that
		// setContentValuesToCreateOrUpdate writes.
		field.setEditable(cursor.getInt(cursor.getColumnIndex("editable")) == 1);
		field.setAcceptNull(cursor.getInt(cursor.getColumnIndex("acceptNull")) == 1);
		field.setVisible(cursor.getInt(cursor.getColumnIndex("visible")) == 1);
		field.setShowAtItemList(cursor.getInt(cursor.getColumnIndex("showAtItemList")) == 1);
		field.setShowAtCheckData(cursor.getInt(cursor.getColumnIndex("showAtCheckData")) == 1);
		field.setHasEditPhoto(cursor.getInt(cursor.getColumnIndex("hasEditPhoto")) == 1);
		field.setMustGoFowardOnFieldsScreenAfterToReceiveAnswer(cursor.getInt(cursor.getColumnIndex("mustGoFowardOnFieldsScreenAfterToReceiveAnswer")) == 1);
		field.setUserMustWaitForGeopositionToLeaveFieldsScreen(cursor.getInt(cursor.getColumnIndex("userMustWaitForGeopositionToLeaveFieldsScreen")) == 1);
		field.setStructuralFunction(cursor.getInt(cursor.getColumnIndex("structuralFunction")));
		field.setAdditionalSettings(cursor.getString(cursor.getColumnIndex("additionalSettings")));
		field.setJsonBodyRequest(cursor.getString(cursor.getColumnIndex("jsonBodyRequest")));
		field.setJsonResponseReaderRules(cursor.getString(cursor.getColumnIndex("jsonResponseReaderRules")));
		field.setDefaultValue(cursor.getString(cursor.getColumnIndex("defaultValue")));
		return field;
	}

	public DataResult<Field> retrieveBySectionId(int sectionId) {
		// Returns all fields of the section, visible or not, in this class's sort order.
		return retrieve(new Criteria("sectionId", sectionId));
	}

	public DataResult<Field> retrieveVisibleBySectionId(int sectionId) {
		// The same section lookup, narrowed with and() to rows whose visible flag is true, so
		// hidden fields are left out.
		Criteria criteria = new Criteria("sectionId", sectionId);
		criteria.and(new Criteria("visible", true));
		return retrieve(criteria);
	}

	public DataResult<Field> retrieveById(int id) {
		// The match goes through retrieve, so the result is a DataResult rather than a single
		// Field, and callers take the row from it.
		return retrieve(new Criteria("id", id));
	}

}
