package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.service.FeatureToggleService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.extraction.GuideExtractor;
import com.cyvavik.umovandroid.view.ActivityGuides;
import com.cyvavik.umovandroid.view.ActivityGuidesNew;

/**
 * The menu's guides button: asks the server for the agent's guides (GuideExtractor keeps them) and
 * opens the guides screen, the classic or the newer one as the feature toggle says; with no guide a
 * message says so.
 */
public class ActionSyncGuide extends ActionBehavior {

	public ActionSyncGuide(Activity activity, boolean showProcessingDialog) {
		super(activity, showProcessingDialog);
	}

	@Override
	public void run() {
		GuideExtractor.clearGuides();
		SyncController syncController = new SyncController(activity, SyncController.STAT_GUIDES);
		syncController.setAction(SyncController.ACTION_GUIDES);
		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				if (!connectionOk || !serverOk) {
					return;
				}
				if (GuideExtractor.getGuides().isEmpty()) {
					showMessage(LanguageService.getValue(activity, "message.noGuides"));
				} else {
					Class<?> guidesScreen = new FeatureToggleService(activity).getFeatureToggle().isOldUIVersion()
							? ActivityGuides.class : ActivityGuidesNew.class;
					activity.startActivity(new Intent(activity, guidesScreen));
				}
			}

			public ActionBehavior getActionBehavior() {
				return ActionSyncGuide.this;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();
	}
}
