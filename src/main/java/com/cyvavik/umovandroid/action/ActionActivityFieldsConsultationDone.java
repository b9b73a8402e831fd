package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.Item;
import com.cyvavik.umovandroid.view.lib.FieldsPagesManager;

/**
 * "OK" of a consultation section on the material fields screen: nothing is saved, the item's
 * fields are left as on back (to the items, or to the sections when the section has only its
 * default item).
 */
public class ActionActivityFieldsConsultationDone extends ActionBehavior {

	private final Item item;

	public ActionActivityFieldsConsultationDone(Activity activity, Item item) {
		super(activity, true);
		this.item = item;
	}

	public Item getItem() {
		return item;
	}

	/** The newer screens' name for executeSafety(). */
	public void execute() {
		executeSafety();
	}

	@Override
	public void run() {
		FieldsPagesManager.getInstance().clearChanges();
		new ActionBackFromFields(activity).executeProxy();
	}
}
