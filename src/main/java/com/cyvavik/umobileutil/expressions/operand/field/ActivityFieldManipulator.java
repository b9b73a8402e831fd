package com.cyvavik.umobileutil.expressions.operand.field;

/**
 * Interface to allow manipulation of the Activity Fields
 */
public interface ActivityFieldManipulator {

    /**
     * Returns every value of the field; MacroOperand loops over the result without a null check
     * and reads each element as a number to sum.
     */
    public String[] getAllValuesFromFieldId(int fieldId);
    
	/**
	 * Gets the field description
	 * 
	 * @param fieldIdInt id of the field
	 * @return the description
	 * @throws FieldManipulationException if there is no field with the reported id
	 */
	public String getFieldDescription(int fieldIdInt) throws FieldManipulationException;
	
	/**
	 * Gets the field value
	 * 
	 * @param fieldIdInt id of the field
	 * @param formatted indicates if the field value should be formatted
	 * @return the value
	 * @throws FieldManipulationException if there is no field with the reported id
	 */
	public String getFieldValue(int fieldIdInt, boolean formatted) throws FieldManipulationException;
	
	/**
	 * Sets the value to the reported field
	 * 
	 * @param fieldIdInt id of the field
	 * @param value value
	 * @throws FieldManipulationException if there is no field with the reported id
	 */	
	public void setValueToField(int fieldIdInt, String value) throws FieldManipulationException;
	
	/**
	 * Unlike the other methods, this one declares no FieldManipulationException.
	 */
	public void hideField(int fieldIdInt);
}
