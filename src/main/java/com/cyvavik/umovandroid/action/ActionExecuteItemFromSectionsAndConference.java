/*
 * Makes the given section and item current in TaskExecutionManager, then shows the item's first
 * fields page, moving forward, marked to return to the sections-and-conference screen.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.model.Section;

/** Opens an answered item of the sections-and-conference screen on its fields, coming back there after. */
public class ActionExecuteItemFromSectionsAndConference extends ActionBehavior {

	private final Section section;
	private final Item item;

	public ActionExecuteItemFromSectionsAndConference(Activity activity, Section section, Item item) {
		super(activity, true);
		this.section = section;
		this.item = item;
	}

	@Override
	public void run() {
		TaskExecutionManager.getInstance().setCurrentSection(section);
		TaskExecutionManager.getInstance().setCurrentItem(item);
		ActionShowFields showFields = new ActionShowFields(activity, 0, ActionShowFields.MODE_FORWARD, false);
		// The flag is set before executeProxy so it is in place when the fields action runs.
		showFields.setMustBackToSectionsAndConference(true);
		showFields.executeProxy();
	}
}
