package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.LanguageService;

import java.util.ArrayList;
import java.util.List;

/**
 * First step of finalizing an activity. The mandatory sections must be filled and something must
 * have been collected (unless the caller already checked), the activity's finisher section runs
 * first when it is still open, then come the photos the activity asks for, or, without photos,
 * the confirmation step (ActionFinalizeActivityTask2PreConfirmation).
 */
public class ActionFinalizeActivityTask1PrePhotos extends ActionBehavior {

	private final boolean photosStepDone;
	private boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask = false;
	private boolean byPassActivityValidationCollected = false;
	private boolean byPassActivityValidationUncollected = false;

	public ActionFinalizeActivityTask1PrePhotos(Activity activity) {
		this(activity, false);
	}

	/**
	 * photosStepDone: the caller already went through (or past) the photo step.
	 */
	public ActionFinalizeActivityTask1PrePhotos(Activity activity, boolean photosStepDone) {
		super(activity, true);
		this.photosStepDone = photosStepDone;
	}

	public void setDontExecuteActivityFinisherSectionOnFinalizeActivityTask(boolean dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
		this.dontExecuteActivityFinisherSectionOnFinalizeActivityTask = dontExecuteActivityFinisherSectionOnFinalizeActivityTask;
	}

	/**
	 * True: the check that something was collected is skipped.
	 */
	public void setByPassActivityValidationCollected(boolean byPassActivityValidationCollected) {
		this.byPassActivityValidationCollected = byPassActivityValidationCollected;
	}

	/**
	 * True: the check that every mandatory section is filled is skipped.
	 */
	public void setByPassActivityValidationUncollected(boolean byPassActivityValidationUncollected) {
		this.byPassActivityValidationUncollected = byPassActivityValidationUncollected;
	}

	@Override
	public void run() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		List<Section> sections = taskExecutionManager.getCurrentSections();
		if (sections == null) {
			sections = new ArrayList<Section>();
		}

		if (!byPassActivityValidationUncollected) {
			StringBuilder pendingSections = new StringBuilder();
			for (Section section : sections) {
				if (section.isMandatory() && !section.isComplete() && !section.isActivityFinisher()) {
					pendingSections.append("\n- ").append(section.getDescription());
				}
			}
			if (pendingSections.length() > 0) {
				showMessage(LanguageService.getValue(activity, "message.mandatorySectionsNotFilled") + pendingSections);
				return;
			}
		}

		if (!byPassActivityValidationCollected) {
			FieldHistoricalService fieldHistoricalService = new FieldHistoricalService(activity);
			boolean somethingCollected = false;
			for (Section section : sections) {
				if (fieldHistoricalService.hasSomeHistoricalFromSection(section.getId(), taskExecutionManager)) {
					somethingCollected = true;
					break;
				}
			}
			if (!somethingCollected) {
				showMessage(LanguageService.getValue(activity, "message.nothingCollected"));
				return;
			}
		}

		if (!dontExecuteActivityFinisherSectionOnFinalizeActivityTask) {
			for (Section section : sections) {
				if (section.isActivityFinisher() && !section.isComplete()) {
					new ActionExecuteSection(activity, section).executeProxy();
					return;
				}
			}
		}

		ActivityTask activityTask = taskExecutionManager.getCurrentActivityTask();
		if (activityTask.isTakePhotos() && !photosStepDone) {
			new ActionManagePhotoTips(activity, false, true).executeProxy();
		} else {
			new ActionFinalizeActivityTask2PreConfirmation(activity, false).executeProxy();
		}
	}
}
