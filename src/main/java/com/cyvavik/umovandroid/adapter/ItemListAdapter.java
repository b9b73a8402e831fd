/*
 * Lists one section's items, taking the section from the first item, and extends labels with
 * answers recorded for fields shown at the item list. The constructor reads the incomplete item
 * and section ids from system parameters and loads the section's field historicals and visible
 * fields. getLabel and getIconImageName then use that state for each row.
 */
package com.cyvavik.umovandroid.adapter;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.SystemParameters;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.FieldService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.util.UMovUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ItemListAdapter extends GenericListAdapter<Item> {

	private List<Field> fieldsFromSection;
	private Map<Integer, Map<Integer, FieldHistorical>> fieldsHistoricalsByItemAndField;
	private int itemIncompleteFillId;
	private int sectionIncompleteFillId;

	/**
	 * Example: with answers for fields A and B, both shown at the item list, the label reads "item
	 * - A a - B b", a and b being the formatted answers, in the section's field order.
	 */
	protected String getLabel(Item item) {
		String label;
		if (fieldsHistoricalsByItemAndField == null || fieldsHistoricalsByItemAndField.isEmpty())
			label = super.getLabel(item);
		else {
			// Informations for the current item
			Item currentItem = item;
			Map<Integer, FieldHistorical> fieldsAndAnswersForCurrentItem = FieldHistoricalService
					.retrieveCurrentFieldHistoricalsFromSection(currentItem.getSectionId()).get(currentItem.getId());
			if (fieldsAndAnswersForCurrentItem == null || fieldsAndAnswersForCurrentItem.isEmpty())
				label = super.getLabel(item);
			else {
				StringBuilder strLabel = new StringBuilder(super.getLabel(item));
				// Getting the IDs of the fields with an answered record
				Set<Integer> fieldsIds = fieldsAndAnswersForCurrentItem.keySet();
				// Iterate all fields in order to respect the order of the section
				for (Field currentField : fieldsFromSection)
					if (currentField.isShowAtItemList())
						for (Integer fieldId : fieldsIds)
							if (currentField.getId() == fieldId) {
								strLabel.append(" - ");
								strLabel.append(currentField.getDescription());
								strLabel.append(" ");
								strLabel.append(UMovUtils.getFormattedAnswer(currentField, fieldsAndAnswersForCurrentItem.get(fieldId), activity));
							}
				label = strLabel.toString();
			}
		}
		return label;
	}

	public ItemListAdapter(Activity activity, List<Item> items) {
		super(activity, items);
		SystemParameters systemParameters = (new SystemParametersService(activity)).getSystemParameters();
		itemIncompleteFillId = systemParameters.getItemIncompletedFill();
		sectionIncompleteFillId = systemParameters.getSectionIncompletedFill();
		// Requires a non-empty list whose items all belong to one section, since only the first
		// item's section is read.
		fieldsHistoricalsByItemAndField = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(items.get(0).getSectionId());
		// Visible fields load only when answers exist; getLabel reads fieldsFromSection only under
		// the same check.
		if (fieldsHistoricalsByItemAndField != null && !fieldsHistoricalsByItemAndField.isEmpty()) {
			Section filterSection = new Section();
			filterSection.setId(items.get(0).getSectionId());
			fieldsFromSection = (new FieldService(activity)).retrieveVisibleFieldsBySection(filterSection).getQueryResult();
		}
	}

	@Override
	protected String getIconImageName(Item item) {
		// Checked in order: the item recorded as left incomplete gets the warning icon; completed
		// items the completed icon; optional items the plain icon unless the current section's
		// completion mode is 2; all others the mandatory icon.
		return sectionIncompleteFillId == item.getSectionId() && itemIncompleteFillId == item.getId() ?
				"list_warning" :
				item.isComplete() ?
						"list_item_completed" :
						!item.isMandatory() && TaskExecutionManager.getInstance().getCurrentSection().getItemCompletionMode() != 2 ?
								"list_item" :
								"list_item_mandatory";
	}

	@Override
	protected boolean showButton(Item item) {
		return item.isComplete();
	}
}
