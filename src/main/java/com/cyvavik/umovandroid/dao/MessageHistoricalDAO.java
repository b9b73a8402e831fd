/*
 * Keeps the replies the agent writes in the MESSAGEHISTORICAL table, each linked to a message by
 * messageOriginId. Each reply carries a sync counter and a sent flag. retrieveNotSent lists what
 * is still pending. setSentUpToSyncCounter then marks pending replies as sent in a single update
 * on both columns, with a where clause it writes itself instead of using a Criteria.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MessageHistorical;

import java.util.List;

/**
 * Replies the agent wrote, until they are sent.
 */
public class MessageHistoricalDAO extends DAO<MessageHistorical> {

	public MessageHistoricalDAO(Context context) {
		super("MESSAGEHISTORICAL", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(MessageHistorical messageHistorical, ContentValues values) {
		if (messageHistorical.getId() != 0) {
			values.put("id", messageHistorical.getId());
		}
		values.put("messageOriginId", messageHistorical.getMessageOriginId());
		values.put("agentId", messageHistorical.getAgentId());
		values.put("message", messageHistorical.getMessage());
		values.put("dateAndTimeSend", messageHistorical.getDateAndTimeSend());
		// Records the sync counter under which the reply went out; setSentUpToSyncCounter compares
		// against it.
		values.put("syncCounter", messageHistorical.getSyncCounter());
		// Stored as 1 or 0; the raw where clause below tests it with "sent = 0".
		values.put("sent", messageHistorical.isSent());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(MessageHistorical messageHistorical) {
		Criteria criteria = new Criteria("id", messageHistorical.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// Sorts by send time as text, with id breaking ties.
		return new String[] { "dateAndTimeSend", "id" };
	}

	@Override
	protected MessageHistorical readFromCursor(Cursor cursor) {
		MessageHistorical messageHistorical = new MessageHistorical();
		messageHistorical.setId(cursor.getInt(cursor.getColumnIndex("id")));
		messageHistorical.setMessageOriginId(cursor.getInt(cursor.getColumnIndex("messageOriginId")));
		messageHistorical.setAgentId(cursor.getInt(cursor.getColumnIndex("agentId")));
		messageHistorical.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		messageHistorical.setDateAndTimeSend(cursor.getString(cursor.getColumnIndex("dateAndTimeSend")));
		messageHistorical.setSyncCounter(cursor.getInt(cursor.getColumnIndex("syncCounter")));
		// Any value other than 1 reads as false.
		messageHistorical.setSent(cursor.getInt(cursor.getColumnIndex("sent")) == 1);
		return messageHistorical;
	}

	public DataResult<MessageHistorical> retrieveByMessageOriginId(long messageOriginId) {
		return retrieve(new Criteria("messageOriginId", messageOriginId));
	}

	public DataResult<MessageHistorical> retrieveNotSent() {
		// Replies whose sent flag is still false, in the order given above.
		return retrieve(new Criteria("sent", false));
	}

	public DataResult<MessageHistorical> setSentUpToSyncCounter(int syncCounter) {
		ContentValues values = new ContentValues();
		values.put("sent", true);
		try {
			// Marks every unsent reply whose counter is at most the given one. With 7, unsent rows
			// with counters 3 and 7 become sent and a row with 8 stays pending. The number of rows
			// changed is not returned.
			getDatabase().update(getTableName(), values, "sent = 0 AND syncCounter <= ?", new String[] { String.valueOf(syncCounter) });
			// Success carries no data, only the flag and an empty message.
			return new DataResult<MessageHistorical>(true, "", null);
		} catch (android.database.SQLException e) {
			// An SQL error comes back as failure with the exception message rather than being
			// thrown.
			return new DataResult<MessageHistorical>(false, e.getMessage(), null);
		}
	}

	public DataResult<MessageHistorical> deleteByMessageOriginId(long messageOriginId) {
		// Removes all replies linked to that origin id, whether or not they were sent.
		return delete(new Criteria("messageOriginId", messageOriginId));
	}

}
