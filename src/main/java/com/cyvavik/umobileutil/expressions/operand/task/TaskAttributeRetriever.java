/*
 * Supplies current-task field values by numeric id, optionally through a relationship field, plus
 * the task's description.
 */
package com.cyvavik.umobileutil.expressions.operand.task;

public interface TaskAttributeRetriever {
	
	public String getCurrentTaskFieldValue(int fieldId);
	
	public String getCurrentTaskFieldValueWithRelationship(int fieldId, int fieldIdForRelationship);
	
	public String getCurrentTaskDescription();

}
