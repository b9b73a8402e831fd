package com.cyvavik.umovandroid.service;

import android.app.Activity;
import android.content.Context;

import com.cyvavik.umovandroid.component.input.EmbeddedBarcodeScanner;
import com.cyvavik.umovandroid.dao.SectionDAO;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sections of the activities and the rules of walking them: which sections are shown, which
 * comes next, when a section is complete, when finishing a section finishes the activity.
 */
public class SectionService extends Service<Section> {

	/** Barcode formats read when a section opens its items with the barcode reader (all formats). */
	private static final int ITEM_BARCODE_TYPE = 4;

	private final SectionDAO dao;

	public SectionService(Context context) {
		super(new SectionDAO(context));
		dao = (SectionDAO) getDAO();
	}

	@Override
	public DataResult<Section> update(Section section) {
		DataResult<Section> result = super.update(section);
		Section currentSection = TaskExecutionManager.getInstance().getCurrentSection();
		if (result.isOk() && currentSection != null && currentSection != section && currentSection.getId() == section.getId()) {
			currentSection.setComplete(section.isComplete());
			currentSection.setItemExhibitionType(section.getItemExhibitionType());
		}
		return result;
	}

	public Section retrieveById(int sectionId) {
		return dao.retrieveById(sectionId).getFirstElementFromQueryResult();
	}

	/** The visible sections of the activity, in their order. */
	public DataResult<Section> retrieveSectionsFromActivity(ActivityTask activityTask) {
		if (activityTask == null) {
			return new DataResult<Section>(true, "", new ArrayList<Section>());
		}
		DataResult<Section> sections = dao.retrieveVisibleByActivityId(activityTask.getId());
		return new DataResult<Section>(sections.isOk(), sections.getMessage(), getVisibleSections(sections.getQueryResult()));
	}

	/** Every section of the activity (the hidden ones too), in their order. */
	public DataResult<Section> retrieveAllSectionsFromActivity(ActivityTask activityTask) {
		return dao.retrieveByActivityId(activityTask.getId());
	}

	/**
	 * The sections of the activity being executed: those TaskExecutionManager holds, else the
	 * activity's visible sections, which it then holds.
	 */
	public List<Section> getCurrentSections() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		if (taskExecutionManager.getCurrentSections() == null && taskExecutionManager.getCurrentActivityTask() != null) {
			taskExecutionManager.setCurrentSections(retrieveSectionsFromActivity(taskExecutionManager.getCurrentActivityTask()).getQueryResult());
		}
		return taskExecutionManager.getCurrentSections() == null ? new ArrayList<Section>() : taskExecutionManager.getCurrentSections();
	}

	/** The sections that are shown (not hidden, not the search section). */
	public List<Section> getVisibleSections(List<Section> sections) {
		List<Section> visibleSections = new ArrayList<Section>();
		if (sections != null) {
			for (Section section : sections) {
				if (section.isVisible() && !section.isSearchStructuralFunction()) {
					visibleSections.add(section);
				}
			}
		}
		return visibleSections;
	}

	/** The search section of the activity (structural function search), or null. */
	public Section retrieveSearchSection(ActivityTask activityTask) {
		if (activityTask == null) {
			return null;
		}
		for (Section section : retrieveAllSectionsFromActivity(activityTask).getQueryResult()) {
			if (section.isSearchStructuralFunction()) {
				return section;
			}
		}
		return null;
	}

	/** True when a shown section comes after the given one in the activity being executed. */
	public boolean hasNextSection(Section section) {
		return hasNextSection(section, getCurrentSections());
	}

	/** True when a shown section comes after the given one in the list. */
	public boolean hasNextSection(Section section, List<Section> sections) {
		List<Section> visibleSections = getVisibleSections(sections);
		int index = indexOf(visibleSections, section);
		return index >= 0 ? index < visibleSections.size() - 1 : !visibleSections.isEmpty();
	}

	/**
	 * The first mandatory section not yet complete that comes after the given one (wrapping round
	 * to the sections before it); null when every mandatory section is complete.
	 */
	public Section getNextMandatorySection(Section section) {
		List<Section> visibleSections = getVisibleSections(getCurrentSections());
		int index = indexOf(visibleSections, section);
		for (int i = 1; i <= visibleSections.size(); i++) {
			Section candidate = visibleSections.get((index + i) % visibleSections.size());
			if (candidate.isMandatory() && !candidate.isComplete() && (section == null || candidate.getId() != section.getId())) {
				return candidate;
			}
		}
		return null;
	}

	/** True when the section waits for its predecessor section, which is not complete yet. */
	public boolean hasPredecessorSection(Section section, TaskExecutionManager taskExecutionManager) {
		if (section == null || section.getPredecessorSectionId() == 0) {
			return false;
		}
		List<Section> sections = taskExecutionManager.getCurrentSections() != null ? taskExecutionManager.getCurrentSections() : getCurrentSections();
		for (Section candidate : sections) {
			if (candidate.getId() == section.getPredecessorSectionId()) {
				return !candidate.isComplete();
			}
		}
		Section predecessor = retrieveById(section.getPredecessorSectionId());
		return predecessor != null && !predecessor.isComplete();
	}

	/** True when the section finishes the activity but another mandatory section is not complete. */
	public boolean isActivityFinisherSectionWithoutAllOthersMandatorySectionsExecuted(Section section, List<Section> sections) {
		if (section == null || !section.isActivityFinisher()) {
			return false;
		}
		for (Section other : sections) {
			if (other.getId() != section.getId() && other.isMandatory() && !other.isComplete()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when finishing the section finishes the activity: it is the activity's finisher section,
	 * or the accelerated activity has no section after it.
	 */
	public boolean mustFinalizeActivityAfterFinalizeSection(Section section, TaskExecutionManager taskExecutionManager) {
		if (section == null) {
			return false;
		}
		if (section.isActivityFinisher()) {
			return true;
		}
		ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
		List<Section> sections = taskExecutionManager.getCurrentSections() != null ? taskExecutionManager.getCurrentSections() : getCurrentSections();
		return activityTask != null && activityTask.isAccelerated() && !hasNextSection(section, sections);
	}

	/** True when the items of the section are picked through the search field, focused on start. */
	public boolean mustFocusSearchTextFieldWhenStartSection(Section section, ActivityTask activityTask) {
		return section != null && activityTask != null
				&& (section.isExecuteItemOnlyBySearch() || section.isExecuteItemBySearchOrSelectWithFocus());
	}

	/** Opens the barcode reader to pick the item when the section asks for it. */
	public void readBarcodeWhenExecuteItemBarcodeFocus(Activity activity, Section section) {
		if (section != null && section.isItemBarcodeFocus()) {
			new EmbeddedBarcodeScanner(activity, ITEM_BARCODE_TYPE).read();
		}
	}

	/** True when the section has no item list: its fields are answered once, for the default item. */
	public boolean isSectionUsingOnlyTheDefaultItem(Section section) {
		if (section == null) {
			return false;
		}
		if (section.isUsingOnlyTheDefaultItem()) {
			return true;
		}
		List<Item> items = new ItemService(getContext()).retrieveBySection(section).getQueryResult();
		return items.size() == 1 && items.get(0).isDefaultItem();
	}

	public boolean thereIsOnlyOneSectionAndItemCompletionIsJustOne(List<Section> sections) {
		return sections != null && sections.size() == 1
				&& sections.get(0).getItemCompletionMode() == Section.ITEM_COMPLETION_MODE_JUST_ONE;
	}

	public boolean thereIsPaymentSection(List<Section> sections) {
		if (sections != null) {
			for (Section section : sections) {
				if (section.isPaymentStructuralFunction()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasCreateTaskForSchedulingStructuralFunction(List<Section> sections) {
		if (sections != null) {
			for (Section section : sections) {
				if (section.isCreateTaskForSchedulingStructuralFunction()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Marks the current section complete when its items are answered as its completion mode asks
	 * (just one: any answered item; all: every item; otherwise: every mandatory item), and saves it.
	 */
	public boolean verifySectionIsCompleted() {
		Section section = TaskExecutionManager.getInstance().getCurrentSection();
		if (section == null) {
			return false;
		}
		Map<Integer, Map<Integer, FieldHistorical>> answers = FieldHistoricalService.retrieveCurrentFieldHistoricalsFromSection(section.getId());
		boolean complete;
		if (section.getItemCompletionMode() == Section.ITEM_COMPLETION_MODE_JUST_ONE || isSectionUsingOnlyTheDefaultItem(section)) {
			complete = answers != null && !answers.isEmpty();
		} else {
			complete = true;
			for (Item item : new ItemService(getContext()).retrieveBySection(section).getQueryResult()) {
				boolean mustBeAnswered = section.getItemCompletionMode() == Section.ITEM_COMPLETION_MODE_ALL || item.isMandatory();
				if (mustBeAnswered && (answers == null || !answers.containsKey(item.getId()))) {
					complete = false;
					break;
				}
			}
		}
		if (complete != section.isComplete()) {
			section.setComplete(complete);
			update(section);
		}
		return complete;
	}

	/** Marks every section of the activity as not complete (a new execution of the activity). */
	public DataResult<Section> resetSectionsFromActivity(ActivityTask activityTask) {
		return dao.resetCompleteByActivityId(activityTask.getId());
	}

	private static int indexOf(List<Section> sections, Section section) {
		if (section == null) {
			return -1;
		}
		for (int i = 0; i < sections.size(); i++) {
			if (sections.get(i).getId() == section.getId()) {
				return i;
			}
		}
		return -1;
	}
}
