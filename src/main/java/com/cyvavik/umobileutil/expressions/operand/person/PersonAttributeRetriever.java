/*
 * Looks up person field values by numeric field id, optionally through a relationship field.
 */
package com.cyvavik.umobileutil.expressions.operand.person;

public interface PersonAttributeRetriever {
	
	public String getPersonFieldValue(int fieldId);
	
	public String getPersonFieldValueWithRelationship(int fieldId, int fieldIdForRelationship);

}
