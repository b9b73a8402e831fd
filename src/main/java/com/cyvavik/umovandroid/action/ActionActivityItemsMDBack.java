package com.cyvavik.umovandroid.action;

import android.app.Activity;

/**
 * Back from the material item list (ActivityItemsMD): as from the other item lists, without the
 * collected items view of the classic list.
 */
public class ActionActivityItemsMDBack extends ActionActivityItemsBack {

	public ActionActivityItemsMDBack(Activity activity) {
		super(activity);
	}
}
