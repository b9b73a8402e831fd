package com.cyvavik.umobileutil.expressions.operand.location;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;

/**
 * Operand that gets the attributes values from the Location (or SectionBase's instance
 * used as Location).
 */
public class LocationOperand extends Operand {
    
    private String attributeName;

    private String fieldIdForRelationship;

    /**
     * Set by calculateValue.
     */
    private String sumary = null;
    
    private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
       
    public LocationOperand(String operandArg, String fieldIdForRelationship, ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
        super(expressionsAuxiliarClassesFactory);
        this.attributeName = operandArg;
        this.fieldIdForRelationship = fieldIdForRelationship;
        this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
    }
    
    /**
     * See above.
     * 
     * @see com.cyvavik.umobileutil.expressions.operand.Operand#toString()
     */
    public String toString() {
        //Calculates the summary
        if (this.sumary == null) {
            this.getValue();
        }
        return this.sumary;
    }
    
    /**
     * Gets the attribute name
     * 
     * @return the attribute name
     */
    public String getAttributeName() {
        return this.attributeName;
    }
    
    /**
     * See above.
     * 
     * @see com.cyvavik.umobileutil.expressions.operand.Operand#calculateValue()
     */
    public Value calculateValue() {
        // Any failure outside the relationship branch, including in getCurrentLocationDescription,
        // reaches the caller.
        LocationAttributeRetriever locationAttributeRetriever = this.expressionsAuxiliarClassesFactory.
        	getLocationAttributeRetriever();
        // Stays empty when the relationship id is not numeric or the related lookup throws.
        String stringValue = "";
        if (this.fieldIdForRelationship == null) {
            stringValue = locationAttributeRetriever.getCurrentLocationAttribute(this.attributeName);
        }
        else {
            try {
                int fieldIdIntForRelationship = Integer.parseInt(this.fieldIdForRelationship);
                stringValue = locationAttributeRetriever.getCurrentLocationAttributeWithRelationship(this.attributeName, fieldIdIntForRelationship);
            }
            catch (Exception ex) {
                //Just ignore
            }
        }
        // The format is "location description - attribute name", plus " (value)" when the value is
        // not empty.
        this.sumary = new StringBuffer().
        	append(locationAttributeRetriever.getCurrentLocationDescription()).
        	append(" - ").
        	append(this.getAttributeName(this.attributeName)).
        	toString();
        if ((stringValue != null) && (stringValue.length() > 0)) {
            this.sumary = new StringBuffer().
            	append(this.sumary).
            	append(" (").
            	append(stringValue).
            	append(')').
            	toString();
        }                    
      
        // May hold null if the retriever returns null.
        return new Value(stringValue);
    }
    
    /**
     * Gets the attribute's name based on the id or key
     * 
     * @param id the attribute's id or key
     * @return the name
     */
    private String getAttributeName(String id) {
        // Numeric ids are custom fields: "7" gives the key "local.customField7", while "name"
        // gives "local.name".
        String attrName = null;
        
        if (this.isAttributeNameACustomField(id)) {
            String key = new StringBuffer().
            	append("local.customField").
            	append(id).
            	toString();
            attrName = this.getMessage(key, null);
        }
        else {
            String key = new StringBuffer().
            	append("local.").
            	append(id).
            	toString();
            attrName = this.getMessage(key, null);
        }
        return attrName;
    }
    
    /**
     * Verifies if the attribute's name is one of the custom field. The custom fields
     * are attribute names that are composed with int number.
     * 
     * @param id the attribute
     * @return true if the attribute's name is a custom name (then, the id is an int number)
     */
    private boolean isAttributeNameACustomField(String id) {
        // True for any text Integer.parseInt accepts, including negative numbers such as "-1".
        boolean customField = false;
        try {
            Integer.parseInt(id);
            customField = true;
        }
        catch (NumberFormatException ex) {
            //Just ignore
        }
        return customField;
    }
    
    /**
     * See above.
     * 
     * @see com.cyvavik.umobileutil.expressions.operand.Operand#getReferencedFieldId()
     */
    public Integer getReferencedFieldId() {
    	// Only the relationship field is reported; the attribute itself is never a field
    	// reference.
    	Integer i = null;
    	if (this.fieldIdForRelationship != null) {
    		try {
    			i = new Integer(Integer.parseInt(this.fieldIdForRelationship));
    		}
    		catch (Exception ex) {
    			//Just ignore. It means that the "fieldIdForRelationship" is invalid.
    		}
    	}
    	return i;
    }
}
