/*
 * Turns an operand's text form into the matching Operand subclass. The text "$X{value}" or
 * "$X{value,fieldId}" picks the subclass by the letters X between "$" and "{". Text that does not
 * start with "$" becomes a constant. parseOperand relies on separateTypeAndValue returning two
 * elements, or three when a relationship field id is present. Type letters that are not recognized
 * also fall back to a constant built from the extracted value.
 */
package com.cyvavik.umobileutil.expressions.operand;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.field.FieldOperand;
import com.cyvavik.umobileutil.expressions.operand.item.ItemOperand;
import com.cyvavik.umobileutil.expressions.operand.location.LocationOperand;
import com.cyvavik.umobileutil.expressions.operand.macro.MacroOperand;
import com.cyvavik.umobileutil.expressions.operand.person.PersonOperand;
import com.cyvavik.umobileutil.expressions.operand.task.TaskOperand;

public class OperandParser {

	private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
	
	/**
	 * The empty type marks a constant, which is what separateTypeAndValue returns for any text
	 * that is not in the "$" form.
	 */
	private static final String TYPE_CONSTANT = "";
	private static final String TYPE_FIELD = "F";
	private static final String TYPE_MACRO = "M";
	private static final String TYPE_ITEM = "I";
	private static final String TYPE_TASK = "T";
	private static final String TYPE_LOCATION = "L";
	private static final String TYPE_PERSON = "P";
	
	public OperandParser(ExpressionsClassesFactory expressionsAuxiliarClassesFactory){
		this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
	}
	
	/**
	 * Only the item, task, location and person operands receive the relationship field id. For
	 * field and macro operands, a third element is ignored.
	 */
	public Operand parseOperand(String formatedOperand) {
		String [] separatedTypeAndValue = separateTypeAndValue(formatedOperand);
		String type = separatedTypeAndValue[0];
		String value = separatedTypeAndValue[1];
		String fieldIdForRelationship = null;
		if (separatedTypeAndValue.length == 3){
			fieldIdForRelationship = separatedTypeAndValue[2];
		}
		
		Operand operand;
		if (type.equals(TYPE_CONSTANT)){
			operand = new ConstantOperand(value, expressionsAuxiliarClassesFactory);
		}
		else if (type.equals(TYPE_FIELD)){
			operand = new FieldOperand(value, expressionsAuxiliarClassesFactory);
		}
		else if (type.equals(TYPE_MACRO)){
			operand = new MacroOperand(value, expressionsAuxiliarClassesFactory);
		}
		else if (type.equals(TYPE_ITEM)){
			operand = new ItemOperand(value, fieldIdForRelationship, expressionsAuxiliarClassesFactory);
		}
		else if (type.equals(TYPE_TASK)){
			operand = new TaskOperand(value, fieldIdForRelationship, expressionsAuxiliarClassesFactory);
		}
		else if (type.equals(TYPE_LOCATION)){
			operand = new LocationOperand(value, fieldIdForRelationship, expressionsAuxiliarClassesFactory);
		}
		else if (type.equals(TYPE_PERSON)){
			operand = new PersonOperand(value, fieldIdForRelationship, expressionsAuxiliarClassesFactory);
		}
		else{
			operand = new ConstantOperand(value, expressionsAuxiliarClassesFactory);
		}
		
		return operand;
	}

	/**
	 * Traced examples: "$F{12}" gives {"F","12"}. "$I{5,7}" gives {"I","5","7"}. "$I{5},7" gives
	 * {"I","5"}, because the comma comes after "}". "$F{12" has no closing brace and gives
	 * {"F","12"}. "abc" gives {"","abc"}.
	 */
	private String [] separateTypeAndValue(String operand){
		String type = TYPE_CONSTANT;
		String value = operand;
		String fieldIdForRelationship = null;
		
		if (operand.startsWith("$"))
		{
			int i = operand.indexOf("{");
			// The brace must exist and must not be the last character. Text such as "$F{" or "$F"
			// therefore stays whole and becomes a constant.
			if (i != -1  && i < operand.length()-1){
				type = operand.substring(1, i);
				value = operand.substring(i+1);
				i = value.indexOf("}");
				if (i != -1){
					int commaIndex = value.indexOf(",");
					if (commaIndex != -1 && commaIndex < i){
						String temp = value;
						value = temp.substring(0, commaIndex);
						fieldIdForRelationship = temp.substring(commaIndex + 1, i);
					}
					else{	
						value = value.substring(0, i);
					}
						
				}
			}
		} 
		
		String[] returnArray;
		// The array's length tells parseOperand whether a relationship id was found, so its third
		// element is never null.
		if (fieldIdForRelationship == null)
			returnArray = new String [] {type, value};
		else
			returnArray = new String [] {type, value, fieldIdForRelationship};
		
		return returnArray;
		
	}
}
