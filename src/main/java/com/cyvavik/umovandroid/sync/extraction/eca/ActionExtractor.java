/*
 * Builds a new Action from each record for the base class to store by id. Because
 * replaceOnlyWhenReceived is false, every sync ends by removing the actions whose ids were not
 * received; a sync with no action record empties the table.
 */
package com.cyvavik.umovandroid.sync.extraction.eca;

import android.content.Context;

import com.cyvavik.umovandroid.model.eca.Action;
import com.cyvavik.umovandroid.service.eca.ActionService;
import com.cyvavik.umovandroid.sync.extraction.ServiceEntityExtractor;

import java.util.List;

/**
 * The actions of the platform events (entity 41): id|eventId|connectorId|sequence|description.
 * The server sends all of them: the others are removed.
 */
public class ActionExtractor extends ServiceEntityExtractor<Action> {

	public ActionExtractor(Context context) {
		super(new ActionService(context), "id", false);
	}

	@Override
	protected Action read(List<String> record) {
		Action action = new Action();
		// Missing numeric columns read as 0, so a short record still stores an action.
		action.setId(integer(record, 0));
		action.setEventId(integer(record, 1));
		action.setConnectorId(longInteger(record, 2));
		action.setSequence(integer(record, 3));
		action.setDescription(text(record, 4));
		return action;
	}

	@Override
	protected int getId(Action action) {
		return action.getId();
	}
}
