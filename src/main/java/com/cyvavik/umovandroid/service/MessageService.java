package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Message;

/**
 * The messages the server sent to the agent.
 */
public class MessageService extends Service<Message> {

	private final MessageDAO dao;

	public MessageService(Context context) {
		super(new MessageDAO(context));
		dao = (MessageDAO) getDAO();
	}

	/** Deletes the message's whole conversation: the messages received and the agent's replies. */
	public DataResult<Message> deleteMessage(Message message) {
		new MessageHistoricalService(getContext()).deleteByMessageOriginId(message.getMessageOriginId());
		return dao.deleteByMessageOriginId(message.getMessageOriginId());
	}

	public DataResult<Message> retrieveByMessageOriginId(long messageOriginId) {
		return dao.retrieveByMessageOriginId(messageOriginId);
	}

	/** The first message of each conversation, newest first would need dates: in their stored order. */
	public DataResult<Message> retrieveConversations() {
		java.util.Map<Integer, Message> firstByOrigin = new java.util.LinkedHashMap<Integer, Message>();
		DataResult<Message> all = retrieveAll();
		for (Message message : all.getQueryResult()) {
			if (!firstByOrigin.containsKey(message.getMessageOriginId())) {
				firstByOrigin.put(message.getMessageOriginId(), message);
			}
		}
		return new DataResult<Message>(all.isOk(), all.getMessage(), new java.util.ArrayList<Message>(firstByOrigin.values()));
	}
}
