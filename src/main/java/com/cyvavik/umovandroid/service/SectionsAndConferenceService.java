/*
 * Builds, for each shown section of an execution, the list of its answered items with their
 * answers, ready for the conference screen and report. getSectionsConference picks the visible
 * sections (from the given list, or those of the activity being executed), reads each section's
 * answers from one of two sources chosen by readOnlyMode, turns each item's answer map into an
 * ItemConference, and orders the answers by the section's fields through inFieldOrder.
 */
package com.cyvavik.umovandroid.service;

import android.content.Context;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.model.sectionsandconference.ItemConference;
import com.cyvavik.umovandroid.model.sectionsandconference.SectionConference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The sections of an execution with their answered items, for the sections-and-conference screen
 * and the execution report: the answers of the activity being executed (the current answers), or,
 * in read-only mode, those of the finished activity historical.
 */
public class SectionsAndConferenceService {

	private final Context context;
	private final long activityHistoricalId;
	private final List<Section> sections;
	private final boolean readOnlyMode;

	public SectionsAndConferenceService(Context context, long activityHistoricalId, List<Section> sections, boolean readOnlyMode) {
		this.context = context;
		this.activityHistoricalId = activityHistoricalId;
		this.sections = sections;
		this.readOnlyMode = readOnlyMode;
	}

	/** One SectionConference for each shown section, its items in their order, each item's answers in the order of the fields. */
	public ArrayList<SectionConference> getSectionsConference() {
		SectionService sectionService = new SectionService(context);
		FieldService fieldService = new FieldService(context);
		ItemService itemService = new ItemService(context);
		// A null list falls back to the sections TaskExecutionManager holds; either way hidden
		// sections and the search section are dropped.
		List<Section> sectionsToShow = sectionService.getVisibleSections(sections != null ? sections : sectionService.getCurrentSections());

		ArrayList<SectionConference> sectionsConference = new ArrayList<SectionConference>();
		for (Section section : sectionsToShow) {
			// Read-only mode reads the completed answers stored for activityHistoricalId;
			// otherwise it reads the answers of the execution in progress.
			Map<String, Map<Long, FieldHistorical>> answers = readOnlyMode
					? new FieldHistoricalReadyToBeSentService(context).retrieveCompletedFieldHistoricals(activityHistoricalId, section.getId())
					: FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId(), TaskExecutionManager.getInstance());
			List<Field> fields = fieldService.retrieveBySection(section).getQueryResult();

			List<ItemConference> itemsConferences = new ArrayList<ItemConference>();
			if (answers != null) {
				for (Map<Long, FieldHistorical> itemAnswers : answers.values()) {
					// An item with no answers is skipped, because its item data is taken from its
					// first answer.
					if (itemAnswers.isEmpty()) {
						continue;
					}
					FieldHistorical first = itemAnswers.values().iterator().next();
					Item item = itemService.retrieveById(first.getItemId());
					// When the item is no longer in the database, an Item is built from the
					// answer's item id, section id and description so the answers can still be
					// listed.
					if (item == null) {
						item = new Item();
						item.setId(first.getItemId());
						item.setSectionId(first.getSectionId());
						item.setDescription(first.getItemDescription());
					}
					// The grouping id is copied from the answer onto the item in both cases,
					// including an item read from the database.
					item.setGroupingDuplicateItemId(first.getGroupingDuplicateItemId());
					itemsConferences.add(new ItemConference(item, inFieldOrder(itemAnswers.values(), fields)));
				}
			}
			// A section is added even when none of its items has answers, so every shown section
			// appears.
			sectionsConference.add(new SectionConference(section, itemsConferences, sectionService.isSectionUsingOnlyTheDefaultItem(section)));
		}
		return sectionsConference;
	}

	/**
	 * Answers whose field is in the section come first, in the fields' order; the rest follow in
	 * the map's order. Example: fields [A, B] and answers b, x, a give a, b, x.
	 */
	private static List<FieldHistorical> inFieldOrder(Collection<FieldHistorical> answers, List<Field> fields) {
		List<FieldHistorical> ordered = new ArrayList<FieldHistorical>();
		for (Field field : fields) {
			for (FieldHistorical answer : answers) {
				if (answer.getFieldId() == field.getId()) {
					ordered.add(answer);
				}
			}
		}
		for (FieldHistorical answer : answers) {
			if (!ordered.contains(answer)) {
				ordered.add(answer);
			}
		}
		return ordered;
	}
}
