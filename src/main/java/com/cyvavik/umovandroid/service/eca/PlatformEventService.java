/*
 * Adds one combined delete to the generic Service. Platform events outside a given id list are
 * removed first, then the matching actions, and both outcomes are folded into one DataResult.
 */
package com.cyvavik.umovandroid.service.eca;

import android.content.Context;

import com.cyvavik.umovandroid.dao.eca.PlatformEventDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.eca.Action;
import com.cyvavik.umovandroid.model.eca.PlatformEvent;
import com.cyvavik.umovandroid.service.Service;

import java.util.List;

public class PlatformEventService extends Service<PlatformEvent> {

	private PlatformEventDAO dao;

	public PlatformEventService(Context context) {
		super(new PlatformEventDAO(context));
		dao = (PlatformEventDAO) getDAO();
	}

	/**
	 * Actions are deleted only after the event delete succeeds. If the action delete fails, the
	 * result becomes a failure carrying that message, though the events stay deleted.
	 */
	public DataResult<PlatformEvent> deleteOthersPlatformEvent(List<Integer> eventIds) {
	    DataResult<PlatformEvent> result = dao.deleteThroughNotInClause("eventId", eventIds);
	    if(result.isOk()){
            DataResult<Action> resultAction = new ActionService(getContext()).deleteOthersActions(eventIds);
            if(!resultAction.isOk()){
                result = new DataResult<PlatformEvent>(false, resultAction.getMessage(), null);
            }
        }
        return result;
	}

}
