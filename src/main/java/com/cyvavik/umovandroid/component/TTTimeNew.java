package com.cyvavik.umovandroid.component;

import android.content.Context;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;

/**
 * A time of another screen, not bound to a section field (the location's custom fields): the
 * label and a button with the time in the device's format; a tap picks another time. The answer
 * is the time in the database format (HH:mm), "" without one.
 */
public class TTTimeNew extends TTDateNew {

	public TTTimeNew(String label, boolean editable, Context context, TaskExecutionManager taskExecutionManager) {
		super(label, editable, "T", false, true, R.layout.tttime_new, taskExecutionManager);
	}

	/** The hour field ("H") of a section. */
	public TTTimeNew(com.cyvavik.umovandroid.model.Field field, TaskExecutionManager taskExecutionManager) {
		super(field, false, true, R.layout.tttime_new, taskExecutionManager);
	}
}
