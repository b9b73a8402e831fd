package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.text.TextUtils;

import com.cyvavik.umovandroid.manager.PhotoManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityTask;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;

/**
 * Step 2 of finalizing an activity (after the photo step): the activity must have its minimum of
 * photos. Then, on the classic screens, an activity task that asks for a closing confirmation shows
 * the data summary with Yes/No (Yes goes on to the GPS check, step 3); otherwise step 3 runs at
 * once. On the Material Design screens the data review came before the photos (step 1), so the
 * newer GPS validations follow directly.
 */
public class ActionFinalizeActivityTask2PreConfirmation extends LinkedAction {

	private final boolean backToActivityFields;

	public ActionFinalizeActivityTask2PreConfirmation(Activity activity) {
		this(activity, false);
	}

	/**
	 * backToActivityFields: whether No on the confirmation goes back to the last fields page.
	 */
	public ActionFinalizeActivityTask2PreConfirmation(Activity activity, boolean backToActivityFields) {
		super(activity, true);
		this.backToActivityFields = backToActivityFields;
	}

	/** Older callers' name of execute(). */
	public void executeSafety() {
		execute();
	}

	/** Older callers' name of executeOnCurrentThread(). */
	public void executeProxy() {
		executeOnCurrentThread();
	}

	@Override
	public void saveStateForRestore() {
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void doAction() {
		ActivityTask activityTask = TaskExecutionManager.getInstance().getCurrentActivityTask();

		if (activityTask.getPhotosMaxCount() > 0 && PhotoManager.getInstance(activity).getPhotoCounter() < activityTask.getPhotosMinCount()) {
			getResult().setMessage(LanguageService.getValue(activity, "picture.minNotReached", activityTask.getPhotosMinCount()));
			return;
		}

		if (new FeatureToggleService().getFeatureToggle().isEnableMaterialDesignInterface()) {
			new ActionFinalizeActivityTask4GpsValidations(activity).executeProxy();
		} else if (activityTask.getConfirmClosure() != 0) {
			ActionCheckData actionCheckData = new ActionCheckData(activity, true);
			String confirmationMessage = activityTask.getConfirmClosureMessage();
			actionCheckData.setCustomMessage(TextUtils.isEmpty(confirmationMessage) ? null : confirmationMessage);
			actionCheckData.setBackToActivityFields(backToActivityFields);
			executeProxyAction(actionCheckData);
		} else {
			new ActionFinalizeActivityTask3GPSCheck(activity).executeProxy();
		}
	}
}
