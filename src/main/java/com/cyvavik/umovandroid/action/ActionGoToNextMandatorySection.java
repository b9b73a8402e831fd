/*
 * Moves an accelerated activity forward: asks SectionService for the mandatory section after the
 * current one and executes it, or shows the section list when there is none.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * "Next section" of an accelerated activity: the next mandatory section runs; without one, the
 * section list is shown.
 */
public class ActionGoToNextMandatorySection extends ActionBehavior {

	public ActionGoToNextMandatorySection(Activity activity) {
		super(activity, true);
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		// The flag is reset before leaving, so either next screen starts with its items not shown
		// as collected.
		taskExecutionManager.setViewItemsAsCollectedItems(false);
		Section nextMandatorySection = new SectionService(activity).getNextMandatorySection(taskExecutionManager.getCurrentSection());
		if (nextMandatorySection != null) {
			new ActionExecuteSection(activity, nextMandatorySection).executeProxy();
		} else {
			new ActionShowSections(activity).executeProxy();
		}
	}
}
