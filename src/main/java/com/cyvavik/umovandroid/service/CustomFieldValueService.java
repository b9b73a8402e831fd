package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.type.CustomFieldEntityType;
import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umobileutil.vo.CustomFieldValue;
import com.cyvavik.umovandroid.dao.CustomFieldValueDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Item;

import java.util.List;

/**
 * The custom field values of records (CUSTOMFIELDVALUE): locations, items, tasks and custom entity
 * records, each value under its record's entity type and id.
 */
public class CustomFieldValueService extends Service<CustomFieldValue> {

	private final CustomFieldValueDAO dao;

	public CustomFieldValueService(Context context) {
		super(new CustomFieldValueDAO(context));
		dao = (CustomFieldValueDAO) getDAO();
	}

	public DataResult<CustomFieldValue> retrieveByEntity(CustomFieldEntityType entityType, long entityId) {
		return dao.retrieveByEntity(entityType.getCode(), entityId);
	}

	public DataResult<CustomFieldValue> deleteByEntity(CustomFieldEntityType entityType, long entityId) {
		return dao.deleteByEntity(entityType.getCode(), entityId);
	}

	/** The value of the custom field on the record (a record id is unique within its entity's values). */
	public DataResult<CustomFieldValue> retrieveByRecordIdAndCustomFieldId(long recordId, long customFieldId) {
		return dao.retrieveByRecordIdAndCustomFieldId(recordId, customFieldId);
	}

	/** Drops the item's custom field values (they are about to be written again). */
	public DataResult<CustomFieldValue> deleteByItem(Item item) {
		return deleteByEntity(CustomFieldEntityType.ITEM, item.getId());
	}

	/** The shown value of the custom field among the values; "" when the list has none for it. */
	public String findExternalValueByCustomField(List<CustomFieldValue> customFieldValues, CustomField customField) {
		if (customFieldValues == null || customField == null) {
			return "";
		}
		for (CustomFieldValue customFieldValue : customFieldValues) {
			if (customFieldValue.getCustomFieldId() == customField.getCentralId()) {
				return customFieldValue.getExternalValue() == null ? "" : customFieldValue.getExternalValue();
			}
		}
		return "";
	}
}
