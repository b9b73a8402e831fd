package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.Intent;

import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.service.SectionService;
import com.cyvavik.umovandroid.service.SystemParametersService;
import com.cyvavik.umovandroid.view.ActivitySectionsAndConference;

/**
 * "Save" of the material fields screen (last page): the page is checked and saved, then the item
 * is finished as by OK on the classic screen. An item opened from the sections and conference
 * screen goes back there instead.
 */
public class ActionActivityFieldsSave extends ActionActivityFieldsOk {

	private boolean mustBackToSectionsAndConference;

	public ActionActivityFieldsSave(Activity activity, int currentPage, boolean someScreenWasShowed) {
		super(activity, currentPage, someScreenWasShowed);
	}

	public void setMustBackToSectionsAndConference(boolean mustBackToSectionsAndConference) {
		this.mustBackToSectionsAndConference = mustBackToSectionsAndConference;
	}

	/** The newer screens' name for executeSafety(). */
	public void execute() {
		executeSafety();
	}

	@Override
	protected void flow() {
		if (mustBackToSectionsAndConference) {
			new SystemParametersService(activity).clearPendingIncompletedItem();
			new SectionService(activity).verifySectionIsCompleted();
			TaskExecutionManager.getInstance().setCurrentComponents(null);
			TaskExecutionManager.getInstance().setCurrentItem(null);
			Intent intent = new Intent(activity, ActivitySectionsAndConference.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
			setActivityMustBeFinishedAfterAction(true);
		} else {
			super.flow();
		}
	}
}
