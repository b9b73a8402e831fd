package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MessageHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MessageHistorical;

/**
 * The replies the agent wrote; they go to the server on the next sync.
 */
public class MessageHistoricalService extends Service<MessageHistorical> {

	private final MessageHistoricalDAO dao;

	public MessageHistoricalService(Context context) {
		super(new MessageHistoricalDAO(context));
		dao = (MessageHistoricalDAO) getDAO();
	}

	public DataResult<MessageHistorical> retrieveByMessageOriginId(long messageOriginId) {
		return dao.retrieveByMessageOriginId(messageOriginId);
	}

	/** The replies not sent yet. */
	public DataResult<MessageHistorical> retrieveToSend() {
		return dao.retrieveNotSent();
	}

	/** The server received the replies up to the sync counter. */
	public DataResult<MessageHistorical> setSentUpToSyncCounter(int syncCounter) {
		return dao.setSentUpToSyncCounter(syncCounter);
	}

	public DataResult<MessageHistorical> deleteByMessageOriginId(long messageOriginId) {
		return dao.deleteByMessageOriginId(messageOriginId);
	}
}
