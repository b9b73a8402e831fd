package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.model.FieldHistorical;

import java.util.ArrayList;
import java.util.List;

/**
 * The items answered in an execution, read from their answers (field historicals): an item is
 * answered in a section when it has an answer there.
 */
public class ItemHistoricalService {

	private final FieldHistoricalService fieldHistoricalService;

	public ItemHistoricalService(Context context) {
		this.fieldHistoricalService = new FieldHistoricalService(context);
	}

	/**
	 * The ids of the items of the item group answered in the section under the activity
	 * historical, each once, in the order of their first answer.
	 */
	public List<Long> retrieveItemsIdsByActivityHistoricalSectionAndItemGroup(long activityHistoricalId, long sectionId, long itemGroupId) {
		List<Long> itemsIds = new ArrayList<Long>();
		DataResult<FieldHistorical> fieldHistoricals = fieldHistoricalService.retrieveByActivityHistorical(activityHistoricalId);
		if (!fieldHistoricals.isOk() || fieldHistoricals.getQueryResult() == null) {
			return itemsIds;
		}
		for (FieldHistorical fieldHistorical : fieldHistoricals.getQueryResult()) {
			Long itemId = Long.valueOf(fieldHistorical.getItemId());
			if (fieldHistorical.getSectionId() == sectionId && fieldHistorical.getItemGroupId() == itemGroupId && !itemsIds.contains(itemId)) {
				itemsIds.add(itemId);
			}
		}
		return itemsIds;
	}
}
