/*
 * Turns a numeric field of the current task into an expression Value and a summary. The summary
 * joins the task description with the field's message label. calculateValue reads the field id
 * through getTaskFieldId and fetches the value from the factory's TaskAttributeRetriever, either
 * directly or through a relationship field. It stores the summary in sumary for toString.
 * getReferencedFieldId reports no referenced field.
 */
package com.cyvavik.umobileutil.expressions.operand.task;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;

public class TaskOperand extends Operand {
	
	/**
	 * Task field ids 1 through 10 as named constants; calculateValue itself passes on whatever
	 * integer getTaskFieldId returns.
	 */
	public static final int TASK_FIELD1 = 1;
	public static final int TASK_FIELD2 = 2;
	public static final int TASK_FIELD3 = 3;
	public static final int TASK_FIELD4 = 4;
	public static final int TASK_FIELD5 = 5;
	public static final int TASK_FIELD6 = 6;
	public static final int TASK_FIELD7 = 7;
	public static final int TASK_FIELD8 = 8;
	public static final int TASK_FIELD9 = 9;
	public static final int TASK_FIELD10 = 10;
	
	/**
	 * Assigned only in calculateValue; null tells toString to evaluate first.
	 */
	private String sumary = null; 
	
	private String operandArg;
	private String fieldIdForRelationship;
	
	private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
	
	public TaskOperand(String operandArg, String fieldIdForRelationship, ExpressionsClassesFactory expressionsAuxiliarClassesFactory){
		super(expressionsAuxiliarClassesFactory);
		
		this.operandArg = operandArg;
		this.fieldIdForRelationship = fieldIdForRelationship;
		this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
	}
		
	public String toString(){
		if (sumary == null){
			getValue();
		}
		
		return sumary;
	}
	
	/**
	 * Parses operandArg on each call; a non-numeric or null argument yields 0.
	 */
	public int getTaskFieldId() {
		int i = 0;
		
		try{
			i = Integer.parseInt(this.operandArg);
		} catch (NumberFormatException e) {	
		}

		return i;
	}
	
	public Value calculateValue(){
		String taskFieldValue = "";
		
		int fieldId = getTaskFieldId(); 
		
		TaskAttributeRetriever taskAttributteRetriever = this.expressionsAuxiliarClassesFactory.getTaskAttributeRetriever();
		
		if (fieldIdForRelationship == null){
			taskFieldValue = taskAttributteRetriever.getCurrentTaskFieldValue(fieldId);
		} else {
			// A bad relationship id or any exception from the retriever is swallowed, and the
			// value stays the empty string.
			try{
				int fieldIdIntForRelationship = Integer.parseInt(this.fieldIdForRelationship);				
				
				taskFieldValue = taskAttributteRetriever.getCurrentTaskFieldValueWithRelationship(fieldId, fieldIdIntForRelationship);
			} catch (Exception e) {
			}
		}
		
		// Description first, then the label for task.customField plus the id; field 2 uses
		// task.customField2 after " - ".
		sumary = taskAttributteRetriever.getCurrentTaskDescription() + " - " + this.getFieldName(fieldId);
		
		// No trimming here, unlike the person operand: a value of only spaces is still appended in
		// parentheses, while null or empty is not.
		if (taskFieldValue != null &&  taskFieldValue.length() > 0){
			sumary =  sumary + " ("+taskFieldValue+')';
		}
		
		return new Value(taskFieldValue);	
	}
	

	private String getFieldName(int fieldId) {
		String key = "task.customField"+fieldId;
		
		return this.getMessage(key, null);
	}
	
	/**
	 * Null regardless of fieldIdForRelationship, even when one was supplied.
	 */
	public Integer getReferencedFieldId() {
		
		return null;
		
	}

}
