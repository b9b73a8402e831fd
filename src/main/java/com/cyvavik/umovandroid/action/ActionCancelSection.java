package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.db.DataResult;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.FieldHistorical;
import com.cyvavik.umovandroid.model.Section;
import com.cyvavik.umovandroid.service.FieldHistoricalService;
import com.cyvavik.umovandroid.service.ItemService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.SectionService;

/**
 * The row button of a filled section: after the agent confirms, the answers given in that section
 * during the current execution are deleted, its items and itself are open again and the list is
 * redrawn.
 */
public class ActionCancelSection extends ActionBehavior {

	private final Section section;

	public ActionCancelSection(Activity activity, Section section) {
		super(activity, true);
		this.section = section;
	}

	@Override
	public void run() {
		showConfirmMessage(LanguageService.getValue(activity, "message.confirmCancelSection", section.getDescription()));
	}

	@Override
	public void onConfirmMessageYes() {
		ActivityHistorical activityHistorical = TaskExecutionManager.getInstance().getCurrentActivityHistorical();
		DataResult<FieldHistorical> result = new FieldHistoricalService(activity).deleteByActivityHistoricalAndSection(activityHistorical.getId(), section.getId());
		if (!result.isOk()) {
			showMessage(result.getMessage());
			return;
		}
		new ItemService(activity).resetItemsFromSection(section);
		section.setComplete(false);
		new SectionService(activity).update(section);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.recreate();
			}
		});
	}
}
