/*
 * Maps PlatformEvent objects to and from rows of the PLATFORMEVENT table for the generic DAO base
 * class. The base class calls readFromCursor to build an event from a row and
 * setContentValuesToCreateOrUpdate to fill the column values it writes.
 * getDefaultCriteriaToCompare tells it how one stored event is matched to another.
 */
package com.cyvavik.umovandroid.dao.eca;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.dao.DAO;
import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.model.eca.PlatformEvent;

public class PlatformEventDAO extends DAO<PlatformEvent> {

	public PlatformEventDAO(Context context) {
		super("PLATFORMEVENT", context);
	}
	
	@Override
	protected Criteria getDefaultCriteriaToCompare(PlatformEvent model) {
		// Two events are the same record when their id columns match.
		return new Criteria("id", model.getId());	
	}

	@Override
	protected PlatformEvent readFromCursor(Cursor cursor) {
		PlatformEvent event = new PlatformEvent();
        // The cursor must hold all five columns: a missing name gives index -1, which the cursor
        // getters reject.
        event.setEventId(cursor.getInt(cursor.getColumnIndex(("eventId"))));
        event.setDescription(cursor.getString(cursor.getColumnIndex(("description"))));
        event.setId(cursor.getInt(cursor.getColumnIndex(("id"))));
        event.setExecutionType(cursor.getInt(cursor.getColumnIndex(("executionType"))));
        // Only a stored 1 reads back as true; any other integer means false.
        event.setShowMessage(cursor.getInt(cursor.getColumnIndex("showMessage")) == 1);
        
		return event;
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(PlatformEvent event, ContentValues contentValuesToBeFilled) {
		contentValuesToBeFilled.put("eventId", event.getEventId());
		contentValuesToBeFilled.put("description", event.getDescription());
		contentValuesToBeFilled.put("id", event.getId());
		contentValuesToBeFilled.put("executionType", event.getExecutionType());
		// The boolean is put as a Boolean, which SQLite stores as 1 or 0, the form readFromCursor
		// decodes.
		contentValuesToBeFilled.put("showMessage", event.isShowMessage());
	}

}
