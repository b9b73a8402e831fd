package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * "Finalize section" of the newer item screens. A mandatory section needs at least one answer.
 * The section is then marked as filled and the activity goes on: it is finalized when this
 * section ends it, an accelerated activity goes to its next mandatory section, any other shows
 * its section list.
 */
public class ActionFinalizeSection extends LinkedAction {

	public ActionFinalizeSection(Activity activity) {
		super(activity, true);
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		Section section = taskExecutionManager.getCurrentSection();
		SectionService sectionService = new SectionService(getActivity());

		boolean somethingCollected = new FieldHistoricalService(getActivity()).hasSomeHistoricalFromSection(section.getId(), taskExecutionManager);
		if (section.isMandatory() && !somethingCollected) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.sectionWithoutCollectedItems"));
			return;
		}

		if (somethingCollected && !section.isComplete()) {
			section.setComplete(true);
			DataResult<Section> updated = sectionService.update(section);
			if (!updated.isOk()) {
				getResult().setMessage(updated.getMessage());
				return;
			}
		}
		taskExecutionManager.setViewItemsAsCollectedItems(false);
		taskExecutionManager.clearValueToFindOnItemsSearch();

		if (sectionService.mustFinalizeActivityAfterFinalizeSection(section, taskExecutionManager)) {
			new ActionFinalizeActivityTask1PrePhotos(getActivity()).executeProxy();
		} else if (taskExecutionManager.getCurrentActivityTask().isAccelerated() && sectionService.hasNextSection(section, taskExecutionManager.getCurrentSections())) {
			new ActionGoToNextMandatorySection(getActivity()).executeProxy();
		} else {
			new ActionShowSections(getActivity()).executeProxy();
		}
	}

	@Override
	public void undoAction() {
		TaskExecutionManager.getInstance().getCurrentSection().setComplete(sectionWasComplete);
	}

	private boolean sectionWasComplete;

	@Override
	public void saveStateForRestore() {
		sectionWasComplete = TaskExecutionManager.getInstance().getCurrentSection().isComplete();
	}
}
