package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.MediaHistoricalDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.MediaHistorical;

/**
 * The media answers closed for sending (STATE_READY_TO_BE_SENT): the media sync sends them one at a
 * time and deletes each one the server received.
 */
public class MediaHistoricalReadyToBeSentService extends Service<MediaHistorical> {

	private final MediaHistoricalDAO dao;

	public MediaHistoricalReadyToBeSentService(Context context) {
		super(new MediaHistoricalDAO(context));
		dao = (MediaHistoricalDAO) getDAO();
	}

	public int getRecordsCountThatCanBeSent() {
		return dao.countByState(MediaHistorical.STATE_READY_TO_BE_SENT);
	}

	public boolean hasMediasToSend() {
		return getRecordsCountThatCanBeSent() > 0;
	}

	/** The next media to send (the oldest), or none. */
	public DataResult<MediaHistorical> retrieveMediaToSend() {
		return dao.retrieveMediaToSend();
	}

	/** The server received the media: its record and file are deleted. */
	public DataResult<MediaHistorical> setAsSent(MediaHistorical mediaHistorical) {
		return new MediaHistoricalService(getContext()).delete(mediaHistorical);
	}
}
