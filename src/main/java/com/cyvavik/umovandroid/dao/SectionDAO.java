/*
 * Maps Section objects to the SECTION table and answers the section lookups the rest of the
 * program needs. Writes go through setContentValuesToCreateOrUpdate, reads go through
 * readFromCursor, and stored rows are matched by id. Every lookup method builds a Criteria and
 * hands it to the inherited retrieve or update, so lists come back sorted by orderIndex and then
 * id. resetCompleteByActivityId is the one bulk write, clearing the complete flag for a whole
 * activity at once.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Section;

import java.util.List;

/**
 * Sections of the activities, in their order.
 */
public class SectionDAO extends DAO<Section> {

	public SectionDAO(Context context) {
		super("SECTION", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Section section, ContentValues values) {
		// A zero id is left out of the values so that an insert lets the database choose the id;
		// any other id is written as is.
		if (section.getId() != 0) {
			values.put("id", section.getId());
		}
		values.put("alternativeId", section.getAlternativeId());
		values.put("description", section.getDescription());
		values.put("activityId", section.getActivityId());
		values.put("orderIndex", section.getOrderIndex());
		// Each boolean flag is stored as 1 or 0 and must be read back under the same column name
		// in readFromCursor. A name spelled differently on one side points at another column or,
		// on reading, makes getColumnIndex return -1.
		values.put("mandatory", section.isMandatory());
		values.put("complete", section.isComplete());
		values.put("visible", section.isVisible());
		values.put("activityFinisher", section.isActivityFinisher());
		values.put("predecessorSectionId", section.getPredecessorSectionId());
		values.put("structuralFunction", section.getStructuralFunction());
		values.put("itemCompletionMode", section.getItemCompletionMode());
		values.put("itemExhibitionTypeCode", section.getItemExhibitionTypeCode());
		values.put("canChangeExibitionType", section.isCanChangeExibitionType());
		values.put("finalizationSectionIcon", section.getFinalizationSectionIcon());
		values.put("urlIconDownload", section.getUrlIconDownload());
		values.put("consultationSection", section.isConsultationSection());
		values.put("focusOnFirstEditableField", section.isFocusOnFirstEditableField());
		values.put("canAlternateItemsOnFieldsScreen", section.isCanAlternateItemsOnFieldsScreen());
		values.put("executeItemOnlyBySearch", section.isExecuteItemOnlyBySearch());
		values.put("executeItemBySearchOrSelectWithFocus", section.isExecuteItemBySearchOrSelectWithFocus());
		values.put("itemBarcodeFocus", section.isItemBarcodeFocus());
		values.put("usingOnlyTheDefaultItem", section.isUsingOnlyTheDefaultItem());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Section section) {
		// Only the id identifies a stored section; the other columns, alternativeId included, play
		// no part in finding the row to compare.
		Criteria criteria = new Criteria("id", section.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Ties in orderIndex are broken by id, so sections with orderIndex 2 and ids 7 and 5 come
		// out as 5 then 7.
		return new String[] { "orderIndex", "id" };
	}

	@Override
	protected Section readFromCursor(Cursor cursor) {
		Section section = new Section();
		section.setId(cursor.getInt(cursor.getColumnIndex("id")));
		section.setAlternativeId(cursor.getString(cursor.getColumnIndex("alternativeId")));
		section.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		section.setActivityId(cursor.getInt(cursor.getColumnIndex("activityId")));
		section.setOrderIndex(cursor.getInt(cursor.getColumnIndex("orderIndex")));
		section.setMandatory(cursor.getInt(cursor.getColumnIndex("mandatory")) == 1);
		section.setComplete(cursor.getInt(cursor.getColumnIndex("complete")) == 1);
		section.setVisible(cursor.getInt(cursor.getColumnIndex("visible")) == 1);
		section.setActivityFinisher(cursor.getInt(cursor.getColumnIndex("activityFinisher")) == 1);
		section.setPredecessorSectionId(cursor.getInt(cursor.getColumnIndex("predecessorSectionId")));
		section.setStructuralFunction(cursor.getInt(cursor.getColumnIndex("structuralFunction")));
		section.setItemCompletionMode(cursor.getInt(cursor.getColumnIndex("itemCompletionMode")));
		section.setItemExhibitionTypeCode(cursor.getInt(cursor.getColumnIndex("itemExhibitionTypeCode")));
		section.setCanChangeExibitionType(cursor.getInt(cursor.getColumnIndex("canChangeExibitionType")) == 1);
		section.setFinalizationSectionIcon(cursor.getInt(cursor.getColumnIndex("finalizationSectionIcon")));
		section.setUrlIconDownload(cursor.getString(cursor.getColumnIndex("urlIconDownload")));
		section.setConsultationSection(cursor.getInt(cursor.getColumnIndex("consultationSection")) == 1);
		section.setFocusOnFirstEditableField(cursor.getInt(cursor.getColumnIndex("focusOnFirstEditableField")) == 1);
		section.setCanAlternateItemsOnFieldsScreen(cursor.getInt(cursor.getColumnIndex("canAlternateItemsOnFieldsScreen")) == 1);
		section.setExecuteItemOnlyBySearch(cursor.getInt(cursor.getColumnIndex("executeItemOnlyBySearch")) == 1);
		section.setExecuteItemBySearchOrSelectWithFocus(cursor.getInt(cursor.getColumnIndex("executeItemBySearchOrSelectWithFocus")) == 1);
		section.setItemBarcodeFocus(cursor.getInt(cursor.getColumnIndex("itemBarcodeFocus")) == 1);
		section.setUsingOnlyTheDefaultItem(cursor.getInt(cursor.getColumnIndex("usingOnlyTheDefaultItem")) == 1);
		return section;
	}

	public DataResult<Section> retrieveByActivityId(int activityId) {
		return retrieve(new Criteria("activityId", activityId));
	}

	public DataResult<Section> retrieveVisibleByActivityId(int activityId) {
		Criteria criteria = new Criteria("activityId", activityId);
		// The visible test narrows the activity's sections: hidden ones are left out of this
		// result but are still returned by retrieveByActivityId.
		criteria.and(new Criteria("visible", true));
		return retrieve(criteria);
	}

	public DataResult<Section> retrieveById(int id) {
		return retrieve(new Criteria("id", id));
	}

	public DataResult<Section> retrieveByAlternativeId(String alternativeId) {
		// alternativeId is not the key used by getDefaultCriteriaToCompare and nothing here keeps
		// it unique, so this can return more than one section.
		return retrieve(new Criteria("alternativeId", alternativeId));
	}

	/** Marks every section of the activity as not complete (a new execution of the activity). */
	public DataResult<Section> resetCompleteByActivityId(int activityId) {
		ContentValues values = new ContentValues();
		// Only the complete column is in these values, so the update leaves every other column of
		// the matching sections untouched. It applies to all sections of the activity, visible or
		// not.
		values.put("complete", false);
		return update(values, new Criteria("activityId", activityId));
	}

}
