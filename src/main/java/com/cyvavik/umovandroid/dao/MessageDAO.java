/*
 * Maps the MESSAGE table of messages received from the server, each carrying a sender, a subject,
 * text, a date and time, and read and reply flags. Rows are matched by their local id, while
 * messageOriginId ties a message to its origin. It is the key used by the lookup and delete
 * helpers, and by MessageHistoricalDAO for the agent's replies.
 */
package com.cyvavik.umovandroid.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.cyvavik.umovandroid.db.Criteria;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Message;

import java.util.List;

/**
 * Messages received from the server.
 */
public class MessageDAO extends DAO<Message> {

	public MessageDAO(Context context) {
		super("MESSAGE", context);
	}

	@Override
	protected void setContentValuesToCreateOrUpdate(Message message, ContentValues values) {
		// A zero id is left out of the values instead of being stored as 0.
		if (message.getId() != 0) {
			values.put("id", message.getId());
		}
		values.put("messageOriginId", message.getMessageOriginId());
		values.put("senderAgentId", message.getSenderAgentId());
		values.put("senderName", message.getSenderName());
		values.put("subject", message.getSubject());
		values.put("message", message.getMessage());
		// Stored as text, exactly as the message carries it.
		values.put("dateAndTime", message.getDateAndTime());
		// Both flags are stored as 1 or 0 and read back true only for 1.
		values.put("notCanReply", message.isNotCanReply());
		values.put("read", message.isRead());
	}

	@Override
	protected Criteria getDefaultCriteriaToCompare(Message message) {
		Criteria criteria = new Criteria("id", message.getId());
		return criteria;
	}

	@Override
	protected String[] getOrderByCollumnNames() {
		// dateAndTime is a text column, so it sorts character by character; this is chronological
		// only if the stored format sorts that way. id breaks ties.
		return new String[] { "dateAndTime", "id" };
	}

	@Override
	protected Message readFromCursor(Cursor cursor) {
		Message message = new Message();
		message.setId(cursor.getInt(cursor.getColumnIndex("id")));
		message.setMessageOriginId(cursor.getInt(cursor.getColumnIndex("messageOriginId")));
		message.setSenderAgentId(cursor.getInt(cursor.getColumnIndex("senderAgentId")));
		message.setSenderName(cursor.getString(cursor.getColumnIndex("senderName")));
		message.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
		message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		message.setDateAndTime(cursor.getString(cursor.getColumnIndex("dateAndTime")));
		// Any value other than 1 reads as false.
		message.setNotCanReply(cursor.getInt(cursor.getColumnIndex("notCanReply")) == 1);
		message.setRead(cursor.getInt(cursor.getColumnIndex("read")) == 1);
		return message;
	}

	public DataResult<Message> retrieveByMessageOriginId(long messageOriginId) {
		// Every message with this origin id is returned, not just the first.
		return retrieve(new Criteria("messageOriginId", messageOriginId));
	}

	public DataResult<Message> deleteByMessageOriginId(long messageOriginId) {
		// Deletes every row with this origin id in one call; the agent's replies in
		// MESSAGEHISTORICAL are left untouched.
		return delete(new Criteria("messageOriginId", messageOriginId));
	}

}
