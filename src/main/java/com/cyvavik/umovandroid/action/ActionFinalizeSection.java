package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * "Finalize section" of the newer item screens. A mandatory section must be filled as its item
 * completion mode asks (all items, the mandatory ones, or just one). The activity then goes on: it is finalized when this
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

		// The section is filled when its items are answered as its completion mode asks.
		boolean complete = sectionService.verifySectionIsCompleted();
		if (section.isMandatory() && !complete) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "message.sectionWithoutCollectedItems"));
			return;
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
