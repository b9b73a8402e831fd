/*
 * Queries custom entity records through the DAO held by the base Service, cast back in the
 * constructor to reach the entity-scoped lookups.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umobileutil.vo.CustomEntityEntry;
import com.cyvavik.umovandroid.dao.CustomEntityEntryDAO;
import com.cyvavik.umovandroid.db.DataResult;

/** The records of the custom entities (CUSTOMENTITYENTRY). */
public class CustomEntityEntryService extends Service<CustomEntityEntry> {

	private final CustomEntityEntryDAO dao;

	public CustomEntityEntryService(Context context) {
		super(new CustomEntityEntryDAO(context));
		dao = (CustomEntityEntryDAO) getDAO();
	}

	public DataResult<CustomEntityEntry> retrieveByCustomEntityId(long customEntityId) {
		return dao.retrieveByCustomEntityId(customEntityId);
	}

	public DataResult<CustomEntityEntry> retrieveByCustomEntityIdAndAlternativeIdentifier(long customEntityId, String alternativeIdentifier) {
		// Passes the entity id along with the identifier, so the lookup covers only that entity's
		// records.
		return dao.retrieveByCustomEntityIdAndAlternativeId(customEntityId, alternativeIdentifier);
	}
}
