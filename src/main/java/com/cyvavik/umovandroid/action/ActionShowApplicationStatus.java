package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.MediaHistoricalReadyToBeSentService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.view.ActivityApplicationStatusSending;

/**
 * Opens the application status screen with what is waiting on the device: finished activities to
 * send, medias that can be sent now and medias that wait for the data sync.
 */
public class ActionShowApplicationStatus extends ActionBehavior {

	public ActionShowApplicationStatus(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, ActivityApplicationStatusSending.class);
		intent.putExtra(ActivityApplicationStatusSending.FINALIZED_DATA_HISTORICALS_COUNT,
				new ActivityHistoricalService(activity).getHistoricalsToSendCount());
		intent.putExtra(ActivityApplicationStatusSending.MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT,
				new MediaHistoricalReadyToBeSentService(activity).getRecordsCountThatCanBeSent());
		intent.putExtra(ActivityApplicationStatusSending.MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT,
				new MediaHistoricalService(activity).getRecordsCountThatCannotBeSent());
		getResult().setIntent(intent);
	}
}
