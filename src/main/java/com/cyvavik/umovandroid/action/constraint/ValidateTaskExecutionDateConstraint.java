/*
 * Constraint that refuses to run a task before its scheduled date and time, comparing the device
 * clock with the task's timestamp stored in the internal string format.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.app.Activity;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umobileutil.util.DateFormatter;
import com.cyvavik.umovandroid.model.Task;

import java.util.Date;

public class ValidateTaskExecutionDateConstraint implements ActionConstraint {

	private final Activity context;
	private final Task task;
	
	public ValidateTaskExecutionDateConstraint(Activity context, Task task) {
		this.context = context;
		this.task = task;
	}

	@Override
	public ActionConstraintResult validate(LinkedAction actionToExecute) {
		Date currentDate = new Date();
		
		DateFormatter dateFormatter = new DateFormatter();
		
		ActionConstraintResult result;
		
		// Only a current time strictly earlier than the schedule fails; at or after the scheduled
		// instant the action passes. Example: task at 10:00, now 09:59 fails, now 10:00 passes.
		if (currentDate.before(dateFormatter.convertStringInternalFormatToDateAndTime(task.getDateAndTime()))) {
			result = new ActionConstraintResult(false, context.getString(R.string.task_execution_message_text));
		} else {
			result = new ActionConstraintResult(true);
		}
		
		return result;
	}

}
