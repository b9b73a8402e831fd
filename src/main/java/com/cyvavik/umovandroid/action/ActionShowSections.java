package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.view.ActivitySections;
import com.cyvavik.umovandroid.view.ActivitySectionsNew;

/**
 * Shows the sections of the activity being executed (the newer list when the material interface
 * toggle is on), read again so their completion is up to date. The screens above it (items,
 * fields) are closed. The classic screens run it with executeSafety()/executeProxy(), the newer
 * ones with execute() or as a next action.
 */
public class ActionShowSections extends LinkedAction {

	public ActionShowSections(Activity activity) {
		super(activity, true);
	}

	public void executeSafety() {
		execute();
	}

	public void executeProxy() {
		executeOnCurrentThread();
	}

	@Override
	public void doAction() {
		TaskExecutionManager taskExecutionManager = TaskExecutionManager.getInstance();
		DataResult<Section> sections = new SectionService(activity).retrieveSectionsFromActivity(taskExecutionManager.getCurrentActivityTask());
		if (!sections.isOk()) {
			getResult().setMessage(sections.getMessage());
			return;
		}
		taskExecutionManager.setCurrentSections(sections.getQueryResult());
		taskExecutionManager.setCurrentItem(null);
		taskExecutionManager.setCurrentComponents(null);

		Class<? extends Activity> sectionsScreen = new FeatureToggleService(activity).getFeatureToggle().isEnableMaterialDesignInterface()
				? ActivitySectionsNew.class : ActivitySections.class;
		Intent intent = new Intent(activity, sectionsScreen);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		getResult().setIntent(intent);
		getResult().setFinishActivity(!sectionsScreen.isInstance(activity));
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
