/*
 * Handles leaving the fields screen: the current item is cleared, and the next step depends on
 * whether the current section uses only its default item. In that case the user goes to the
 * section list when the activity has more than one section, and the activity task is cancelled
 * otherwise. A section that has items just finishes the fields screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.SectionService;

public class ActionBackFromFields extends ActionBehavior {

	protected SectionService sectionService;

	public ActionBackFromFields(Activity activity) {
		super(activity, true);
	}

	public void run() {

		TaskExecutionManager.getInstance().setCurrentItem(null);

		// Assigned here before either flow runs, so flowWithoutItems depends on run having set it
		// first.
		this.sectionService = new SectionService(this.activity);

		if (this.sectionService.isSectionUsingOnlyTheDefaultItem(TaskExecutionManager.getInstance().getCurrentSection())) {
			this.flowWithoutItems();
		}

		else {
			this.flowWithItems();
		}

	}

	protected void flowWithoutItems() {
		DataResult<Section> sectionsRetrieveResult = this.sectionService.retrieveSectionsFromActivity(TaskExecutionManager.getInstance().getCurrentActivityTask());
		if (sectionsRetrieveResult.isOk()) {

			if (sectionsRetrieveResult.getQueryResult().size() > 1) {
				new ActionShowSections(this.activity).executeProxy();
			}

			else {
				new ActionCancelActivityTask(this.activity, false).executeProxy();
			}

		}

		else {
			showMessage(sectionsRetrieveResult.getMessage());
		}

	}

	private void flowWithItems() {
		this.setActivityMustBeFinishedAfterAction(true);
	}

}
