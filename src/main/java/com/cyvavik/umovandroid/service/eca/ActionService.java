package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import com.cyvavik.umovandroid.dao.eca.ActionDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.eca.Action;
import com.cyvavik.umovandroid.service.Service;

import java.util.List;

/**
 * The actions of the platform events (ECAACTION).
 */
public class ActionService extends Service<Action> {

	private final ActionDAO dao;

	public ActionService(Context context) {
		super(new ActionDAO(context));
		dao = (ActionDAO) getDAO();
	}

	/** Removes the actions of every event that is not in the list (the events the server dropped). */
	public DataResult<Action> deleteOthersActions(List<Integer> eventIds) {
		return dao.deleteThroughNotInClause("eventId", eventIds);
	}

	public DataResult<Action> retrieveByEventId(int eventId) {
		return dao.retrieveByEventId(eventId);
	}
}
