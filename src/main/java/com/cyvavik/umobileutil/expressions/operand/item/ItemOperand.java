package com.cyvavik.umobileutil.expressions.operand.item;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;

public class ItemOperand extends Operand {
    
    /**
     * Item field ids as parsed by getItemFieldId; "PRICE" maps to ITEM_FIELD1.
     */
    public final static int ITEM_FIELD1 = 1;
    
    public final static  int ITEM_FIELD2 = 2;
    
    public final static int ITEM_FIELD3 = 3;
    
    public final static int ITEM_FIELD4 = 4;
    
    public final static int ITEM_FIELD5 = 5;
    
    public final static int ITEM_FIELD6 = 6;
    
    public final static int ITEM_FIELD7 = 7;
    
    public final static int ITEM_FIELD8 = 8;
    
    public final static int ITEM_FIELD9 = 9;
    
    public final static int ITEM_FIELD10 = 10;
    
   
    
    
    private String operandArg;
    private String fieldIdForRelationship;
    
    /**
     * Set by calculateValue.
     */
    private String sumary = null;
    
    private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
    

    /**
     * Operand constructor. It gets the item field key as argument.
     * 
     * @param operandArg
     * @param fieldIdForRelationship 
     * @param expressionsAuxiliarClassesFactory 
     */
    public ItemOperand(String operandArg, String fieldIdForRelationship, ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
        super(expressionsAuxiliarClassesFactory);
        this.operandArg = operandArg;
        this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
        this.fieldIdForRelationship = fieldIdForRelationship;
    }

    /**
     * Gets the item field id for the expression argument attribute. 
     * It parses the argument attribute "fieldName" to an integer id.
     * 
     * @return the field id (see the public constants above)
     */
    public int getItemFieldId() {
        // A non-numeric argument other than "PRICE" yields 0, which matches none of the constants.
        int fieldId;
        if (this.operandArg.equals("PRICE")) {
            fieldId = ITEM_FIELD1;
        }
        else {
            fieldId = 0;
            try {
                fieldId = Integer.parseInt(operandArg);
            }
            catch (NumberFormatException ex) {
                 // Just ignore. It means that the fieldId is invalid.
            }
        }
        return fieldId;
    }
    
    /**
     * Gets the item field name for a field.
     * 
     * @param itemFieldId the item field id (see the public constants above)
     * @return the name
     */
    private String getFieldName(int itemFieldId) {
        // For example, id 3 gives the key "item.customField3".
        String key = new StringBuffer().
        	append("item.customField").
        	append(itemFieldId).toString();
        return this.getMessage(key, null);
    }
    
    /**
     * See above.
     * 
     * @see com.cyvavik.umobileutil.expressions.operand.Operand#toString()
     */
    public String toString() {
        if (this.sumary == null) {
            this.getValue(); //Calculates the summary
        }
        return this.sumary;
    }

    /**
     * See above.
     * 
     * @see com.cyvavik.umobileutil.expressions.operand.Operand#calculateValue()
     */
    public Value calculateValue() {
        // Stays empty when the relationship id is not numeric or the related lookup throws; the
        // summary is still built.
        String stringValue = "";
        int fieldId = this.getItemFieldId();
        ItemAttributeRetriever itemAR = this.expressionsAuxiliarClassesFactory.
        	getItemAttributeRetriever();
        try {
            
            if (this.fieldIdForRelationship == null) {
                stringValue = itemAR.getCurrentItemFieldValue(fieldId);
            }
            else {
                // This catch also swallows NoCurrentItemException from the related lookup. The
                // outer handler is reached only if getCurrentItemDescription throws.
                try {
                    int fieldIdIntForRelationship = Integer.parseInt(this.fieldIdForRelationship);
                    stringValue = itemAR.getCurrentItemFieldValueWithRelationship(fieldId, fieldIdIntForRelationship);
                }
                catch (Exception ex) {
                    //Just ignore
                }
            }
            // The format is "item description - field name", plus " (value)" when the value is not
            // empty.
            this.sumary = new StringBuffer().
            	append(itemAR.getCurrentItemDescription()).
            	append(" - ").
            	append(this.getFieldName(fieldId)).
            	toString();
            if ((stringValue != null) && (stringValue.length() > 0)) {
                this.sumary = new StringBuffer().
                	append(this.sumary).
                	append(" (").
                	append(stringValue).
                	append(')').
                	toString();
            }
                        
        }
        catch (NoCurrentItemException ex) {
            // The value becomes null rather than empty so callers can tell a missing item from an
            // empty field.
            this.sumary = this.getMessage("expr.itemOperand.noCurrent", null);
            stringValue = null;
        }
        
        return new Value(stringValue);
    }
    
    /**
     * See above.
     * 
     * @see com.cyvavik.umobileutil.expressions.operand.Operand#getReferencedFieldId()
     */
    public Integer getReferencedFieldId() {
    	// Reports the relationship field, not the item field; it is null without a relationship or
    	// when that id is not numeric.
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
