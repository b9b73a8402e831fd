/*
 * Starts a media sync only when no sync is already running and at least one media record can be
 * sent, and otherwise reports why it cannot. doAction uses the shared MediaSyncController
 * singleton and asks MediaHistoricalReadyToBeSentService how many records can be sent. When that
 * count is nonzero, it gives the controller this action's processing dialog and status callback,
 * calls sync, and then asks for the activity to finish with ActionShowApplicationStatus as the
 * next action. The constructor flag only changes how the zero-count case is reported.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.sync.MediaSyncController;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionSendMediasNow extends LinkedAction {

	private final SendingMediaShowStatusCallback sendingMediaShowStatusCallback;
	/**
	 * When true and nothing can be sent, the message's cancel handler finishes the activity and
	 * moves on to the status screen; when false, only a plain message is set.
	 */
	private final boolean mediasThatCanBeSentMoreThanZeroOnScreen;

	public ActionSendMediasNow(Activity activity, SendingMediaShowStatusCallback sendingMediaShowStatusCallback, boolean mediasThatCanBeSentMoreThanZeroOnScreen) {
		super(activity);
		this.sendingMediaShowStatusCallback = sendingMediaShowStatusCallback;
		this.mediasThatCanBeSentMoreThanZeroOnScreen = mediasThatCanBeSentMoreThanZeroOnScreen;
	}

	private void finishActivityAndGoToNextAction() {
		getResult().setFinishActivity(true);
		getResult().setNextAction(new ActionShowApplicationStatus(getActivity()));
	}
	
	@Override
	public void doAction() {
		MediaSyncController mediaSyncController = MediaSyncController.getInstance();
		// A sync that is already running blocks a second one, and only a message is set.
		if (mediaSyncController.isSynchronizing()) {
			getResult().setMessage(getActivity().getString(R.string.mediaAlreadySynchronizing));
		} else {
			MediaHistoricalReadyToBeSentService mediaHistoricalReadyToBeSentService = new MediaHistoricalReadyToBeSentService(getActivity());
			int mediasThatCanBeSentCount = mediaHistoricalReadyToBeSentService.getRecordsCountThatCanBeSent();
			if (mediasThatCanBeSentCount == 0) {
				if (mediasThatCanBeSentMoreThanZeroOnScreen) {
					getResult().setMessage(new ActionMessage(null, getActivity().getString(R.string.text_no_medias_to_be_sent),
							ActionMessageType.SIMPLE,
							canceledMessage -> finishActivityAndGoToNextAction()));
				} else {
					getResult().setMessage(getActivity().getString(R.string.text_no_medias_to_be_sent));
				}
			} else {
				// The dialog and callback are set before sync() is called, so the sync starts with
				// this screen's dialog and callback already in place.
				mediaSyncController.setProcessingDialog(getProcessingDialog());
				mediaSyncController.setSendingMediaShowStatusCallback(sendingMediaShowStatusCallback);
				mediaSyncController.sync();
				finishActivityAndGoToNextAction();
			}
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
