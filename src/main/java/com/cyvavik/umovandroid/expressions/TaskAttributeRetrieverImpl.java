/*
 * Turns task field ids from expressions into values of the task that TaskExecutionManager reports
 * as current. Ids 1 to 10 read the task's numbered custom field getters, and any other id goes to
 * CustomFieldManager over the task's custom field collection. The relationship variant first reads
 * an answer from a field of the current activity, returns that answer when it is blank, and
 * otherwise looks up the task's custom field using the answer.
 */
package com.cyvavik.umovandroid.expressions;

import android.content.Context;

import com.cyvavik.umobileutil.expressions.operand.task.TaskAttributeRetriever;
import com.cyvavik.umobileutil.util.CustomFieldManager;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Task;

public class TaskAttributeRetrieverImpl implements TaskAttributeRetriever {
	
	private Context context;

	public TaskAttributeRetrieverImpl(Context context){
		this.context = context;
	}
	
	@Override
	public String getCurrentTaskDescription() {
		// Expects a current task to exist and returns its description with no empty-string
		// fallback.
		return TaskExecutionManager.getInstance().getCurrentTask().getDescription();
	}

	@Override
	public String getCurrentTaskFieldValue(int idField) {
		// The task is read once per call from the shared TaskExecutionManager instance and must be
		// non-null for any id.
		Task task = TaskExecutionManager.getInstance().getCurrentTask();
		String fieldValue = "";
		switch (idField) {
			case 1:
				fieldValue = task.getCustomField1();
				break;
			case 2:
				fieldValue = task.getCustomField2();
				break;
			case 3:
				fieldValue = task.getCustomField3();
				break;
			case 4:
				fieldValue = task.getCustomField4();
				break;
			case 5:
				fieldValue = task.getCustomField5();
				break;
			case 6:
				fieldValue = task.getCustomField6();
				break;
			case 7:
				fieldValue = task.getCustomField7();
				break;
			case 8:
				fieldValue = task.getCustomField8();
				break;
			case 9:
				fieldValue = task.getCustomField9();
				break;
			case 10:
				fieldValue = task.getCustomField10();
				break;
			// Every id outside 1 to 10 lands here, for example 15 or 0, and is passed to
			// CustomFieldManager unchanged.
			default:
				CustomFieldManager customFieldManager = new CustomFieldManager();
				fieldValue = customFieldManager.getCustomFieldValue(task.getCustomFields(), idField);
				break;
		}
		return fieldValue;
	}

	@Override
	public String getCurrentTaskFieldValueWithRelationship(int idField, int idCustomFieldPositionForRelationship) {
		String relationshipAnswer = "";
		// Any exception while reading the activity field is printed and leaves the answer as "",
		// which makes the next check return early.
		try {
			ActivityFieldManipulatorImpl activityFieldManipulatorImpl = new ActivityFieldManipulatorImpl(this.context);
			relationshipAnswer = activityFieldManipulatorImpl.getFieldValue(idCustomFieldPositionForRelationship, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (relationshipAnswer.trim().length() == 0) {
			return relationshipAnswer;
		}
		// Reached only with a non-blank answer, and the current task is fetched after the activity
		// field has been read.
		Task currentTask = TaskExecutionManager.getInstance().getCurrentTask();
		CustomFieldManager customFieldManager = new CustomFieldManager();
		return customFieldManager.getCustomFieldValueWithRelationship(currentTask.getCustomFields(), idField, relationshipAnswer);
	}
}
