package com.cyvavik.umovandroid.sync;

import android.content.Context;
import android.util.Log;

import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.GeoPositionHistorical;
import com.cyvavik.umovandroid.model.Location;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.model.Task;
import com.cyvavik.umovandroid.service.ActivityHistoricalService;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.GeoPositionHistoricalService;
import com.cyvavik.umovandroid.service.LocationService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.PhotoHistoricalService;
import com.cyvavik.umovandroid.service.TaskService;

import java.util.ArrayList;
import java.util.List;

/**
 * What the device sends in a sync (the body of package 1), as records (SyncController.formatRecord):
 * <ul>
 * <li>60 new password: password</li>
 * <li>53 location created on the device: localId|alternativeId|description|... (LocationExtractor's
 * columns after the id); 54 location edited on the device: centralId|the same columns</li>
 * <li>52 task created on the device: localId|then TaskExtractor's columns after the id</li>
 * <li>50 finished activity: taskId|activityId|activityHistoricalId|dateAndTimeBegin|dateAndTimeEnd</li>
 * <li>51 its answers: activityHistoricalId|taskId|activityId|sectionId|itemGroupId|itemId|
 * groupingDuplicateItemId|fieldId|value</li>
 * <li>55 geoposition: dateAndTime|latitude|longitude|observation|action|identifier|taskId|activityId|
 * activityHistoricalId</li>
 * <li>56 reply to a message: messageOriginId|agentId|dateAndTimeSend|message</li>
 * <li>57 message held on the device: id (the server stops sending it)</li>
 * </ul>
 * The finished executions, positions and photos are first closed for sending (canSend), so that
 * what is finished meanwhile waits for the next sync; the photos go after the sync
 * (PhotoSyncController), the other medias once the sync is good (MediaSyncController). Once the server has accepted the sync (onDataSent),
 * the sent executions, answers and positions leave the device and the edited locations are no
 * longer pending; the new tasks and locations get the server's ids from the answer itself.
 */
class SyncDataSender {

	private final String newPassword;
	private final LocationService locationService;
	private final TaskService taskService;
	private final ActivityHistoricalService activityHistoricalService;
	private final FieldHistoricalService fieldHistoricalService;
	private final GeoPositionHistoricalService geoPositionHistoricalService;
	private final MessageService messageService;
	private final PhotoHistoricalService photoHistoricalService;
	private final MediaHistoricalService mediaHistoricalService;
	private final MessageHistoricalService messageHistoricalService;

	private final List<Location> editedLocations = new ArrayList<Location>();
	private final List<ActivityHistorical> activityHistoricals = new ArrayList<ActivityHistorical>();
	private final List<FieldHistorical> fieldHistoricals = new ArrayList<FieldHistorical>();
	private final List<GeoPositionHistorical> geoPositionHistoricals = new ArrayList<GeoPositionHistorical>();
	private final List<MessageHistorical> replies = new ArrayList<MessageHistorical>();

	SyncDataSender(Context context, String newPassword) {
		this.newPassword = newPassword;
		this.locationService = new LocationService(context);
		this.taskService = new TaskService(context);
		this.activityHistoricalService = new ActivityHistoricalService(context);
		this.fieldHistoricalService = new FieldHistoricalService(context);
		this.geoPositionHistoricalService = new GeoPositionHistoricalService(context);
		this.messageService = new MessageService(context);
		this.photoHistoricalService = new PhotoHistoricalService(context);
		this.mediaHistoricalService = new MediaHistoricalService(context);
		this.messageHistoricalService = new MessageHistoricalService(context);
	}

	/** The records to send, one a line ("" when there is nothing). */
	String collectRecordsToSend() {
		List<String> records = new ArrayList<String>();

		if (newPassword != null) {
			records.add(SyncController.formatRecord(SyncController.ENTITY_NEW_PASSWORD, newPassword));
		}

		for (Location location : locationService.retrieveLocationsToSend().getQueryResult()) {
			if (location.getCentralId() == 0) {
				records.add(locationRecord(SyncController.ENTITY_NEW_LOCATION, location.getId(), location));
			} else {
				records.add(locationRecord(SyncController.ENTITY_EDITED_LOCATION, location.getCentralId(), location));
				editedLocations.add(location);
			}
		}

		for (Task task : taskService.retrieveTasksCreatedOnDevice().getQueryResult()) {
			records.add(SyncController.formatRecord(SyncController.ENTITY_NEW_TASK, task.getId(), task.getLocationId(),
					task.getDescription(), task.getAlternativeId(), task.getDateAndTime(), task.getActivitiesIds(),
					task.getActivityTypeId(), task.getPriority(), task.getObservation(), task.getGroupingField(), task.getTaskTypeId()));
		}

		activityHistoricalService.setCompletedHistoricalsAsCanSend();
		fieldHistoricalService.setCompletedHistoricalsAsReadyToBeSent();
		for (ActivityHistorical activityHistorical : activityHistoricalService.retrieveHistoricalsToSend().getQueryResult()) {
			activityHistoricals.add(activityHistorical);
			records.add(SyncController.formatRecord(SyncController.ENTITY_FINISHED_ACTIVITY, activityHistorical.getTaskId(),
					activityHistorical.getActivityId(), activityHistorical.getId(), activityHistorical.getDateAndTimeBegin(),
					activityHistorical.getDateAndTimeEnd()));
			for (FieldHistorical fieldHistorical : fieldHistoricalService.retrieveByActivityHistorical(activityHistorical.getId()).getQueryResult()) {
				fieldHistoricals.add(fieldHistorical);
				records.add(SyncController.formatRecord(SyncController.ENTITY_FIELD_ANSWER, activityHistorical.getId(),
						activityHistorical.getTaskId(), activityHistorical.getActivityId(), fieldHistorical.getSectionId(),
						fieldHistorical.getItemGroupId(), fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItemId(),
						fieldHistorical.getFieldId(), fieldHistorical.getValue()));
			}
		}

		geoPositionHistoricalService.setCompletedHistoricalsAsCanSend();
		// The photos of the finished executions go after this sync (PhotoSyncController).
		photoHistoricalService.setCompletedHistoricalsAsCanSend();
		for (GeoPositionHistorical position : geoPositionHistoricalService.retrieveHistoricalsToSend().getQueryResult()) {
			geoPositionHistoricals.add(position);
			records.add(SyncController.formatRecord(SyncController.ENTITY_GEOPOSITION, position.getDateAndTime(),
					position.getLatitude(), position.getLongitude(), position.getObservation(), position.getAction(),
					position.getIdentifier(), position.getTaskId(), position.getActivityId(), position.getActivityHistoricalId()));
		}

		for (MessageHistorical reply : messageHistoricalService.retrieveToSend().getQueryResult()) {
			replies.add(reply);
			records.add(SyncController.formatRecord(SyncController.ENTITY_MESSAGE_ANSWER, reply.getMessageOriginId(),
					reply.getAgentId(), reply.getDateAndTimeSend(), reply.getMessage()));
		}
		for (Message message : messageService.retrieveAll().getQueryResult()) {
			records.add(SyncController.formatRecord(SyncController.ENTITY_MESSAGE_RECEIVED, message.getId()));
		}

		StringBuilder body = new StringBuilder();
		for (String record : records) {
			body.append(record).append('\n');
		}
		Log.i("uMov", ">> SyncDataSender: " + records.size() + " records to send.");
		return body.toString();
	}

	/** The server accepted what was sent. */
	void onDataSent() {
		for (Location location : editedLocations) {
			locationService.markAsSent(location, location.getCentralId());
		}
		for (FieldHistorical fieldHistorical : fieldHistoricals) {
			fieldHistoricalService.delete(fieldHistorical);
		}
		for (ActivityHistorical activityHistorical : activityHistoricals) {
			activityHistoricalService.delete(activityHistorical);
		}
		for (GeoPositionHistorical position : geoPositionHistoricals) {
			geoPositionHistoricalService.delete(position);
		}
		for (MessageHistorical reply : replies) {
			reply.setSent(true);
			messageHistoricalService.update(reply);
		}
		// The medias of the executions the server now has can be sent (MediaSyncController).
		mediaHistoricalService.setCompletedHistoricalsAsReadyToBeSent();
	}

	private static String locationRecord(int entity, long id, Location location) {
		return SyncController.formatRecord(entity, id, location.getAlternativeId(), location.getDescription(),
				location.getCorporateName(), location.getStreetType(), location.getStreet(), location.getStreetNumber(),
				location.getStreetComplement(), location.getNeighborhood(), location.getCity(), location.getState(),
				location.getCountry(), location.getZipCode(), location.getGeoCoordinate(), location.getEmail(),
				location.getObservation(), location.isDenyEdition());
	}
}
