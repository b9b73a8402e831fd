package com.cyvavik.umovandroid.sync.extraction;

import android.content.Context;

import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

import java.util.List;

/**
 * Sections (entity 20, part of the structure): id|activityId|description|alternativeId|orderIndex|
 * mandatory|itemExhibitionTypeCode|activityFinisher|structuralFunction|usingOnlyTheDefaultItem (a
 * section without an item list: its one default item stands for it)|itemCompletionMode
 * (Section.ITEM_COMPLETION_MODE_*)|canAlternateItemsOnFieldsScreen|consultationSection (its fields are only
 * shown: OK instead of save). A section already on the device keeps its completion.
 */
public class SectionExtractor extends ServiceEntityExtractor<Section> {

	private final SectionService sectionService;

	public SectionExtractor(Context context) {
		this(new SectionService(context));
	}

	private SectionExtractor(SectionService sectionService) {
		super(sectionService, "id", true);
		this.sectionService = sectionService;
	}

	@Override
	protected Section read(List<String> record) {
		int id = integer(record, 0);
		Section section = sectionService.retrieveById(id);
		if (section == null) {
			section = new Section();
			section.setId(id);
		}
		section.setActivityId(integer(record, 1));
		section.setDescription(text(record, 2));
		section.setAlternativeId(text(record, 3));
		section.setOrderIndex(integer(record, 4));
		section.setMandatory(flag(record, 5));
		section.setItemExhibitionTypeCode(integer(record, 6));
		section.setActivityFinisher(flag(record, 7));
		section.setStructuralFunction(integer(record, 8));
		section.setUsingOnlyTheDefaultItem(flag(record, 9));
		section.setItemCompletionMode(integer(record, 10));
		section.setCanAlternateItemsOnFieldsScreen(flag(record, 11));
		section.setConsultationSection(flag(record, 12));
		return section;
	}

	@Override
	protected int getId(Section section) {
		return section.getId();
	}
}
