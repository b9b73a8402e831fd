/*
 * Resolves an activity field, given by a numeric id string, into an expression value and a
 * readable summary. calculateValue asks the factory's ActivityFieldManipulator for the field's
 * description and raw (unformatted) value, and stores both. toString then shows the description
 * followed by the value. When the id does not parse or the field is unknown, the summary becomes a
 * labelled "unknown field" message and the value is null.
 */
package com.cyvavik.umobileutil.expressions.operand.field;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;

/**
 * Operand to deal with the activity fields 
 */
public class FieldOperand extends Operand {

	/**
	 * Kept as given and parsed again on each use, so a non-numeric id fails only when it is read.
	 */
	private String fieldId = "";
	private String fieldValue = "";
	
	/**
	 * Set only by calculateValue; null means no calculation has run yet.
	 */
	private String sumary = null;
	
	private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
	
	/**
	 * Constructor allowing to inform the field id
	 * 
	 * @param fieldId handled field id
	 */
	public FieldOperand(String fieldId, ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
		super(expressionsAuxiliarClassesFactory);
		this.fieldId = fieldId;
		this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
	}
	
    public String toString() {
        if (sumary == null) {
            // getValue is called so that the summary exists before it is read.
            getValue();
        }
        
		String operandValueSummary = null;
		// Example: description "Weight" and value "12" give "Weight (12)". An empty value shows
		// the description alone.
		if ((fieldValue != null) && (fieldValue.length() > 0)) {
			operandValueSummary = new StringBuffer().
				append(sumary).
				append(" (").append(fieldValue).append(')').
				toString();
		}
		else {
			operandValueSummary = sumary;
		}
		return operandValueSummary;
	}

	/**
	 * See above.
	 * 
	 * @see com.cyvavik.umobileutil.expressions.operand.Operand#getReferencedFieldId()
	 */
	public Integer getReferencedFieldId() {
		Integer i = null;
		try {
			// Example: "42" gives 42, while "abc" gives null.
			i = new Integer(Integer.parseInt(this.fieldId));
		}
		catch (NumberFormatException ex) {
			//Just ignore. It means that the "fieldId" is invalid.
		}
		return i;
	}
	
	
//Implementation of abstract methods ----------------------------------------------------
	/**
	 * See above.
	 * 
	 * @see com.cyvavik.umobileutil.expressions.operand.Operand#calculateValue()
	 */
	public Value calculateValue() {
        // Reset first, so a failed lookup leaves no stale value for toString to show.
        this.fieldValue = "";
        String val = null;
        try {
            int fieldIdInt = Integer.parseInt(fieldId);
            this.sumary = expressionsAuxiliarClassesFactory.
            	getActivityFieldManipulator().
            	getFieldDescription(fieldIdInt);
            this.fieldValue = expressionsAuxiliarClassesFactory.getActivityFieldManipulator().
            	getFieldValue(fieldIdInt, false);
            // val is set only on full success; every failure path returns a Value holding null.
            val=this.fieldValue;
            
          
        }
        catch (NumberFormatException ex) {
            this.sumary = this.getUnknowFieldMessage();
        }
        catch (FieldManipulationException ex) {
            if (ex.getErrorId() == FieldManipulationException.UNKNOW_FIELD) {
                this.sumary = this.getUnknowFieldMessage();
            }
            else if (ex.getErrorId() == FieldManipulationException.MANY_ITENS_BUT_NO_CURRENT_ITEM) {
                // Appends to whatever sumary already holds: the description if that lookup
                // succeeded, or the previous summary if it threw. Any other error id leaves sumary
                // unchanged.
                this.sumary = new StringBuffer().
                    append(sumary).
                    append(" (").append(this.getMessage("expressions.fieldOperand.ambiguityError",
                            null)).append(')').toString();
            }
        }
		return new Value(val);
	}
    
    /**
     * Example: id "x9" gives "x9 (" plus the unknown-field label plus ")".
     */
    private String getUnknowFieldMessage() {
        return new StringBuffer().
        	append(this.fieldId).
        	append(" (").append(this.getMessage("expressions.fieldOperand.unknowFieldLabel", 
                    null)).append(')').toString();
    }
}
