/*
 * Reads custom entities through the DAO held by the base Service; the constructor casts it back so
 * that retrieveByAlternativeIdentifier reaches the DAO's own query.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.vo.CustomEntity;
import com.cyvavik.umovandroid.dao.CustomEntityDAO;
import com.cyvavik.umovandroid.db.DataResult;

/** The custom entities of the account (CUSTOMENTITY). */
public class CustomEntityService extends Service<CustomEntity> {

	private final CustomEntityDAO dao;

	public CustomEntityService(Context context) {
		super(new CustomEntityDAO(context));
		dao = (CustomEntityDAO) getDAO();
	}

	public DataResult<CustomEntity> retrieveByAlternativeIdentifier(String alternativeIdentifier) {
		return dao.retrieveByAlternativeId(alternativeIdentifier);
	}
}
