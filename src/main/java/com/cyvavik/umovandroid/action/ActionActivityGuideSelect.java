package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Guide;
import com.cyvavik.umovandroid.sync.SyncController;
import com.cyvavik.umovandroid.sync.SyncListener;

/**
 * A guide was chosen on the guides screen: syncs with its id, so the tasks the server assigned to
 * the agent and the guide's tasks reach the device, then shows the task list.
 */
public class ActionActivityGuideSelect extends ActionBehavior {

	private final Guide guide;

	public ActionActivityGuideSelect(Activity activity, boolean showProcessingDialog, Guide guide) {
		super(activity, showProcessingDialog);
		this.guide = guide;
	}

	@Override
	public void run() {
		SyncController syncController = new SyncController(getActivity(), SyncController.STAT_GUIDES);
		syncController.setGuideId(guide.getId());
		syncController.setSyncListener(new SyncListener() {
			public void onSyncBegin() {
			}

			public void onSyncEnd(boolean connectionOk, boolean serverOk) {
				if (connectionOk && serverOk) {
					new ActionShowTasks(getActivity()).execute();
				}
			}

			public ActionBehavior getActionBehavior() {
				return ActionActivityGuideSelect.this;
			}

			public String getDataOnlineQuery() {
				return null;
			}
		});
		syncController.sync();
	}
}
