/*
 * Maps each entity number in a server action's answer to the extractor that reads it, filling a
 * map the caller owns. A guides answer gets only the guide reader, a sync answer gets the full
 * set, and any other action adds nothing. Six structure extractors are grouped through
 * ServiceEntityExtractor before they are registered. Platform events go through a wrapper that
 * remembers the ids it read, so that events absent from the answer can be removed at the end.
 */
package com.cyvavik.umovandroid.sync;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.Agent;
import com.cyvavik.umovandroid.model.eca.PlatformEvent;
import com.cyvavik.umovandroid.service.eca.PlatformEventService;
import com.cyvavik.umovandroid.sync.extraction.ActivityTaskExtractor;
import com.cyvavik.umovandroid.sync.extraction.ActivityTypeExtractor;
import com.cyvavik.umovandroid.sync.extraction.AgentExtractor;
import com.cyvavik.umovandroid.sync.extraction.EnabledActivityExtractor;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.EntityExtractorException;
import com.cyvavik.umovandroid.sync.extraction.ExpressionExtractors;
import com.cyvavik.umovandroid.sync.extraction.FieldExtractor;
import com.cyvavik.umovandroid.sync.extraction.FieldSettingsExtractors;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.sync.extraction.ItemExtractor;
import com.cyvavik.umovandroid.sync.extraction.ItemGroupExtractor;
import com.cyvavik.umovandroid.sync.extraction.LocationExtractor;
import com.cyvavik.umovandroid.sync.extraction.LocationIdChangeExtractor;
import com.cyvavik.umovandroid.sync.extraction.MessageExtractor;
import com.cyvavik.umovandroid.sync.extraction.SectionExtractor;
import com.cyvavik.umovandroid.sync.extraction.ServiceEntityExtractor;
import com.cyvavik.umovandroid.sync.extraction.SystemParametersExtractor;
import com.cyvavik.umovandroid.sync.extraction.TaskExtractor;
import com.cyvavik.umovandroid.sync.extraction.TaskIdChangeExtractor;
import com.cyvavik.umovandroid.sync.extraction.TaskTypeExtractor;
import com.cyvavik.umovandroid.sync.extraction.eca.ActionExtractor;
import com.cyvavik.umovandroid.sync.extraction.eca.PlatformEventExtractor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Which extractor reads each entity of a server action's answer (SyncController's ENTITY_*
 * numbers), in the order their onExtractEnd runs.
 */
final class SyncExtractors {

	/**
	 * Holds only static members and is never instantiated.
	 */
	private SyncExtractors() {
	}

	/**
	 * Only puts entries into the caller's map and never clears it, so entries already in the map
	 * for other entity numbers stay. Each call builds new extractor instances, so one sync's state
	 * is not carried into the next.
	 */
	static void register(Context context, int action, Agent agent, Map<Integer, EntityExtractor> extractors) {
		// Guides answers carry only guide records, so the method returns before any sync extractor
		// is created.
		if (action == SyncController.ACTION_GUIDES) {
			extractors.put(SyncController.ENTITY_GUIDE, new GuideExtractor());
			return;
		}
		// For an action that is neither guides nor sync, the map is left exactly as passed in.
		if (action != SyncController.ACTION_SYNC) {
			return;
		}
		extractors.put(SyncController.ENTITY_SYSTEM_PARAMETER, new SystemParametersExtractor(context));
		extractors.put(SyncController.ENTITY_AGENT, new AgentExtractor(context, agent));
		extractors.put(SyncController.ENTITY_TASK_ID_CHANGE, new TaskIdChangeExtractor(context));
		extractors.put(SyncController.ENTITY_LOCATION_ID_CHANGE, new LocationIdChangeExtractor(context));

		// These six are kept in locals so that the very instances passed to
		// ServiceEntityExtractor.group are the ones registered below and fed the records;
		// registering fresh instances would leave the grouped ones unused.
		ActivityTaskExtractor activityTaskExtractor = new ActivityTaskExtractor(context);
		SectionExtractor sectionExtractor = new SectionExtractor(context);
		ItemGroupExtractor itemGroupExtractor = new ItemGroupExtractor(context);
		ItemExtractor itemExtractor = new ItemExtractor(context);
		FieldExtractor fieldExtractor = new FieldExtractor(context);
		EnabledActivityExtractor enabledActivityExtractor = new EnabledActivityExtractor(context);
		ServiceEntityExtractor.group(new ArrayList<ServiceEntityExtractor<?>>(Arrays.<ServiceEntityExtractor<?>>asList(
				activityTaskExtractor, sectionExtractor, itemGroupExtractor, itemExtractor, fieldExtractor, enabledActivityExtractor)));
		extractors.put(SyncController.ENTITY_ACTIVITY, activityTaskExtractor);
		extractors.put(SyncController.ENTITY_ENABLED_ACTIVITY, enabledActivityExtractor);
		extractors.put(SyncController.ENTITY_SECTION, sectionExtractor);
		extractors.put(SyncController.ENTITY_ITEM_GROUP, itemGroupExtractor);
		extractors.put(SyncController.ENTITY_ITEM, itemExtractor);
		extractors.put(SyncController.ENTITY_FIELD, fieldExtractor);
		extractors.put(SyncController.ENTITY_VALIDATION_EXPRESSION, new ExpressionExtractors.Validation(context));
		extractors.put(SyncController.ENTITY_VALUE_EXPRESSION, new ExpressionExtractors.Value(context));
		extractors.put(SyncController.ENTITY_TASK_FIELD, new FieldSettingsExtractors.TaskFields(context));
		extractors.put(SyncController.ENTITY_LOCATION_FIELD, new FieldSettingsExtractors.LocationFields(context));
		extractors.put(SyncController.ENTITY_LOCATION_FIELD_VALUE, new FieldSettingsExtractors.LocationFieldValues(context));
		extractors.put(SyncController.ENTITY_ACTIVITY_TYPE, new ActivityTypeExtractor(context));

		extractors.put(SyncController.ENTITY_LOCATION, new LocationExtractor(context));
		extractors.put(SyncController.ENTITY_TASK_TYPE, new TaskTypeExtractor(context));
		extractors.put(SyncController.ENTITY_TASK, new TaskExtractor(context));
		extractors.put(SyncController.ENTITY_MESSAGE, new MessageExtractor(context));
		// Registered through the wrapper rather than a bare PlatformEventExtractor, so that stale
		// events are pruned after storing.
		extractors.put(SyncController.ENTITY_PLATFORM_EVENT, new PlatformEvents(context));
		extractors.put(SyncController.ENTITY_ECA_ACTION, new ActionExtractor(context));
	}

	/**
	 * The platform events: each record as PlatformEventExtractor stores it; at the end the events
	 * the server no longer sent, and their actions, are removed.
	 */
	static class PlatformEvents implements EntityExtractor {

		private final PlatformEventExtractor platformEventExtractor;
		private final PlatformEventService platformEventService;
		/**
		 * Ids of the events seen in the current extraction; it grows with each record and is read
		 * once at the end.
		 */
		private final List<Integer> eventIds = new ArrayList<Integer>();

		PlatformEvents(Context context) {
			platformEventExtractor = new PlatformEventExtractor(context);
			platformEventService = new PlatformEventService(context);
		}

		@Override
		public void onExtractBegin() throws EntityExtractorException {
			// Emptied first so that ids from an earlier pass on this object cannot protect events
			// the server has since dropped.
			eventIds.clear();
			platformEventExtractor.onExtractBegin();
		}

		@Override
		public void extractRecord(List<String> record) throws EntityExtractorException {
			platformEventExtractor.extractRecord(record);
			// The first field is the event id, trimmed before parsing, so records starting "7" and
			// " 12" give [7, 12]. The record is stored first, so when the inner extractor throws,
			// its id is not kept. A non-numeric id makes parseInt throw NumberFormatException
			// rather than EntityExtractorException.
			eventIds.add(Integer.parseInt(record.get(0).trim()));
		}

		@Override
		public void onExtractEnd() throws EntityExtractorException {
			// The inner extractor finishes its records before the removal runs.
			platformEventExtractor.onExtractEnd();
			DataResult<PlatformEvent> result = platformEventService.deleteOthersPlatformEvent(eventIds);
			// A failed removal is turned into an EntityExtractorException carrying the result's
			// message, so the error reaches the caller the same way as extraction errors.
			if (!result.isOk()) {
				throw new EntityExtractorException(result.getMessage());
			}
		}
	}
}
