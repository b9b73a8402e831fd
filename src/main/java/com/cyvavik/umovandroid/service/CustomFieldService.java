package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.type.CustomFieldEntityType;
import com.cyvavik.umobileutil.vo.CustomField;
import com.cyvavik.umovandroid.dao.CustomFieldDAO;
import com.cyvavik.umovandroid.db.DataResult;

/** The custom field definitions (CUSTOMFIELD). */
public class CustomFieldService extends Service<CustomField> {

	private final CustomFieldDAO dao;

	public CustomFieldService(Context context) {
		super(new CustomFieldDAO(context));
		dao = (CustomFieldDAO) getDAO();
	}

	public DataResult<CustomField> retrieveByEntityType(CustomFieldEntityType entityType) {
		return dao.retrieveByEntityType(entityType.getCode());
	}

	/** The custom fields of the locations (the location screens show and edit them). */
	public DataResult<CustomField> retrieveLocationCustomFields() {
		return retrieveByEntityType(CustomFieldEntityType.LOCATION);
	}

	/** A custom entity's field known by its alternative identifier. */
	public DataResult<CustomField> retrieveByAlternativeIdentifierOnCustomEntity(String alternativeIdentifier) {
		return dao.retrieveByEntityTypeAndAlternativeId(CustomFieldEntityType.CUSTOM_ENTITY.getCode(), alternativeIdentifier);
	}
}
