/*
 * Turns a numeric person field into an expression Value and builds a readable summary of it.
 * calculateValue parses the field id, which is held as text. It then asks the factory's
 * PersonAttributeRetriever for the value, either directly or through a relationship field, and
 * stores the summary in sumary, which toString returns. getReferencedFieldId gives the
 * relationship field id as a number.
 */
package com.cyvavik.umobileutil.expressions.operand.person;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;

public class PersonOperand extends Operand{

	/**
	 * Assigned only inside calculateValue; null means no evaluation has happened yet, which
	 * toString checks.
	 */
	private String sumary = null;
	
	private ExpressionsClassesFactory 	expressionsAuxiliarClassesFactory; 
	
	/**
	 * Field id as text, parsed again on each evaluation; anything non-numeric is read as field 0.
	 */
	private String operandArg = "";
	/**
	 * Relationship field id as text; null selects the plain lookup in calculateValue.
	 */
	private String fieldIdForRelationship = null;
	
	public PersonOperand(String operandArg, String fieldIdForRelationship, ExpressionsClassesFactory expressionsAuxiliarClassesFactory){
		super(expressionsAuxiliarClassesFactory);
		this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
		
		this.operandArg = operandArg;
		this.fieldIdForRelationship = fieldIdForRelationship;
	}
		
	/**
	 * Returns the summary built by calculateValue, which runs first when it has not run yet.
	 */
	public String toString(){
		if (sumary == null){
			// Runs the inherited getValue so that evaluation can happen before sumary is returned.
			getValue();
		}
		
		return sumary;
	}
	
	public Value calculateValue() {
		PersonAttributeRetriever personAttributeRetriever = expressionsAuxiliarClassesFactory.getPersonAttributeRetriever();
		
		int fieldIndex = 0;
		try{
			// On a non-numeric argument fieldIndex stays 0, so "abc" reads field 0 and uses the
			// key person.customField0.
			fieldIndex = Integer.parseInt(this.operandArg);
		} catch (NumberFormatException e) {	
		}
		
		String customFieldValue = "";
		
		if (fieldIdForRelationship == null){
			customFieldValue = personAttributeRetriever.getPersonFieldValue(fieldIndex);
		} else {			
			// A bad relationship id or any exception from the retriever is swallowed, and the
			// value stays the empty string.
			try{
				int fieldIdIntForRelationship = Integer.parseInt(fieldIdForRelationship);
				
				customFieldValue = personAttributeRetriever.getPersonFieldValueWithRelationship(fieldIndex, fieldIdIntForRelationship);
			} catch (Exception e) {	
			}
		} 
		
		Value value = new Value(customFieldValue);
		
		// The label comes from the field's message key; field 3, for example, uses
		// person.customField3.
		sumary = this.getMessage("person.customField" + fieldIndex, null);
		
		// The value is appended only when it is non-blank after trimming: "42" yields the label
		// plus " (42)", while "  " leaves the bare label.
		if (customFieldValue != null && customFieldValue.trim().length() > 0){
			sumary = sumary + " (" + customFieldValue.toString() + ')';
		}
		
		return value;
	}
	
	public Integer getReferencedFieldId() {
		Integer integer = null;
		
		// Returns null when there is no relationship or its id does not parse; "7" gives 7.
		if (fieldIdForRelationship != null){
			try{
				integer = new Integer(Integer.parseInt(this.fieldIdForRelationship));
			} catch (Exception e) {
			}
		}
		
		return integer;
	}

}
