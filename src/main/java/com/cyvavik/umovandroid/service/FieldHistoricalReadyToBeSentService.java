package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.dao.FieldHistoricalDAO;
import com.cyvavik.umovandroid.model.FieldHistorical;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answers of finished activities waiting for the sync (completed or closed for sending): what
 * the agent may still review after finishing, and what the sync sends.
 */
public class FieldHistoricalReadyToBeSentService extends Service<FieldHistorical> {

	private final FieldHistoricalDAO dao;

	public FieldHistoricalReadyToBeSentService(Context context) {
		super(new FieldHistoricalDAO(context));
		dao = (FieldHistoricalDAO) getDAO();
	}

	/**
	 * The finished answers of the section in the activity historical, by item key
	 * (FieldHistoricalService.getItemKey) and field id; null when there is none.
	 */
	public Map<String, Map<Long, FieldHistorical>> retrieveCompletedFieldHistoricals(long activityHistoricalId, long sectionId) {
		Map<String, Map<Long, FieldHistorical>> result = new LinkedHashMap<String, Map<Long, FieldHistorical>>();
		for (int state : new int[] { FieldHistorical.STATE_COMPLETED, FieldHistorical.STATE_READY_TO_BE_SENT }) {
			for (FieldHistorical fieldHistorical : dao.retrieveByStateAndActivityHistoricalIdAndSectionId(state, activityHistoricalId, sectionId).getQueryResult()) {
				String itemKey = FieldHistoricalService.getItemKey(fieldHistorical.getItemId(), fieldHistorical.getGroupingDuplicateItemId());
				Map<Long, FieldHistorical> item = result.get(itemKey);
				if (item == null) {
					item = new LinkedHashMap<Long, FieldHistorical>();
					result.put(itemKey, item);
				}
				item.put((long) fieldHistorical.getFieldId(), fieldHistorical);
			}
		}
		return result.isEmpty() ? null : result;
	}

	/** The finished answer to the field for the item (its copy) of the section; null when none. */
	public FieldHistorical retrieveCompletedFieldHistoricalReadyToBeSentBySectionIdAndItemIdAndFieldId(long sectionId, long itemId, long fieldId, long groupingDuplicateItemId) {
		FieldHistorical fieldHistorical = dao.retrieveByStateAndSectionIdItemIdAndFieldId(FieldHistorical.STATE_READY_TO_BE_SENT,
				sectionId, itemId, fieldId, groupingDuplicateItemId).getFirstElementFromQueryResult();
		if (fieldHistorical == null) {
			fieldHistorical = dao.retrieveByStateAndSectionIdItemIdAndFieldId(FieldHistorical.STATE_COMPLETED,
					sectionId, itemId, fieldId, groupingDuplicateItemId).getFirstElementFromQueryResult();
		}
		return fieldHistorical;
	}

	public int getRecordsCountThatCanBeSent() {
		return dao.countByState(FieldHistorical.STATE_READY_TO_BE_SENT);
	}
}
