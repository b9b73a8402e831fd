/*
 * Maps the ECA actions to rows of the ECAACTION table and back, matching a stored row by id;
 * retrieveByEventId gives the actions of one event.
 */
package com.cyvavik.umovandroid.dao.eca;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.eca.Action;

/**
 * DAO for the ECAACTION table (the actions of the platform events), matched by "id".
 */
public class ActionDAO extends DAO<Action> {

	public ActionDAO(Context context) {
		super("ECAACTION", context);
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Action model) {
		return new Criteria("id", model.getId());
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// The actions come grouped by event and, within one event, in their sequence order.
		return new String[] { "eventId", "sequence" };
	}

	@Override
	protected Action readFromCursor(Cursor cursor) {
		Action action = new Action();
		action.setId(cursor.getInt(cursor.getColumnIndex("id")));
		action.setEventId(cursor.getInt(cursor.getColumnIndex("eventId")));
		// connectorId is read as a long, while id, eventId and sequence are read as ints.
		action.setConnectorId(cursor.getLong(cursor.getColumnIndex("connectorId")));
		action.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
		action.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		return action;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Action action, ContentValues values) {
		values.put("id", action.getId());
		values.put("eventId", action.getEventId());
		values.put("connectorId", action.getConnectorId());
		values.put("sequence", action.getSequence());
		values.put("description", action.getDescription());
	}

	public DataResult<Action> retrieveByEventId(int eventId) {
		// Builds "eventId = ?" with the event id as a text argument, which SQLite converts to a
		// number when comparing it with the INTEGER column.
		return retrieve(new Criteria("eventId", eventId));
	}
}
