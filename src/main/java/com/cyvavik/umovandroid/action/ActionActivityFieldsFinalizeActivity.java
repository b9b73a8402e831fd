package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;

/**
 * "Finalize activity" of the material fields screen's menu: the page is checked and saved, the
 * section checked for completion and the activity finalized (through its photos when it takes
 * photos), without going back to the items or sections.
 */
public class ActionActivityFieldsFinalizeActivity extends ActionActivityFieldsOk {

	private final boolean lastPage;

	/**
	 * firstPage tells where the screen stands and changes nothing here; from a page before the last
	 * the activity is not finalized, the following pages having fields still to answer.
	 */
	public ActionActivityFieldsFinalizeActivity(Activity activity, int currentPage, boolean firstPage, boolean lastPage) {
		super(activity, currentPage, true);
		this.lastPage = lastPage;
	}

	/** The newer screens' name for executeSafety(). */
	public void execute() {
		executeSafety();
	}

	@Override
	protected void flow() {
		if (!lastPage) {
			showMessage(LanguageService.getValue(activity, "message.answerTheNextPagesFirst"));
			return;
		}
		new SystemParametersService(activity).clearPendingIncompletedItem();
		new SectionService(activity).verifySectionIsCompleted();
		flowFinishActivityTask();
	}
}
