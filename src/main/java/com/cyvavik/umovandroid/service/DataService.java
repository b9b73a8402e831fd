package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;

/**
 * Checks what the device still has to send to the server: finished activities with their answers,
 * medias, photos and geo positions, message replies, and the tasks and locations created or edited
 * on the device.
 */
public class DataService {

	private final Context context;

	public DataService(Context context) {
		this.context = context;
	}

	/**
	 * Ok when nothing waits to be sent; otherwise not ok, with one line per kind of pending data
	 * (and how many, where counted) as the message.
	 */
	public DataResult<Void> verifyPendingSendingData() {
		StringBuilder pending = new StringBuilder();

		ActivityHistoricalService activityHistoricalService = new ActivityHistoricalService(context);
		if (activityHistoricalService.hasRecordsHistoricalsCompleted()) {
			append(pending, "pendingData.activities", activityHistoricalService.retrieveCompletedHistoricals().getQueryResult().size());
		}
		int answers = new FieldHistoricalReadyToBeSentService(context).getRecordsCountThatCanBeSent();
		if (answers > 0 || new FieldHistoricalService(context).hasRecordsHistoricalsCompleted()) {
			append(pending, "pendingData.answers", -1);
		}
		PhotoHistoricalService photoHistoricalService = new PhotoHistoricalService(context);
		int photos = photoHistoricalService.getCompletedHistoricalsCount();
		if (photos > 0) {
			append(pending, "pendingData.photos", photos);
		}
		int medias = new MediaHistoricalReadyToBeSentService(context).getRecordsCountThatCanBeSent();
		if (medias > 0 || new MediaHistoricalService(context).hasRecordsHistoricalsCompleted()) {
			append(pending, "pendingData.medias", -1);
		}
		if (new GeoPositionHistoricalService(context).hasRecordsHistoricalsCompleted()) {
			append(pending, "pendingData.geoPositions", -1);
		}
		int messages = new MessageHistoricalService(context).retrieveToSend().getQueryResult().size();
		if (messages > 0) {
			append(pending, "pendingData.messages", messages);
		}
		int tasks = new TaskService(context).retrieveTasksCreatedOnDevice().getQueryResult().size();
		if (tasks > 0) {
			append(pending, "pendingData.tasks", tasks);
		}
		int locations = new LocationService(context).retrieveLocationsToSend().getQueryResult().size();
		if (locations > 0) {
			append(pending, "pendingData.locations", locations);
		}

		return new DataResult<Void>(pending.length() == 0, pending.toString(), null);
	}

	private void append(StringBuilder pending, String key, int count) {
		if (pending.length() > 0) {
			pending.append('\n');
		}
		pending.append(LanguageService.getValue(context, key));
		if (count >= 0) {
			pending.append(": ").append(count);
		}
	}
}
