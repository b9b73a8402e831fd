package com.cyvavik.umobileutil.expressions.operand.item;

/**
 * ItemOperand catches NoCurrentItemException from these calls and shows the no-current-item
 * message.
 */
public interface ItemAttributeRetriever {
    
    /**
     * Gets the current item's description
     * 
     * @return the description
     * @throws NoCurrentItemException if there is no current Item
     */
    public String getCurrentItemDescription() throws NoCurrentItemException;
    
    /**
     * Gets the value of a field in the current item
     * 
     * @param itemFieldId
     * @return the value
     * @throws NoCurrentItemException if there is no current Item
     */
    public String getCurrentItemFieldValue(int itemFieldId) throws NoCurrentItemException;
    
    /**
     * Gets the value of a field in a related item to the current one
     * 
     * @param itemFieldId
     * @param fieldId
     * @return the value
     * @throws NoCurrentItemException if there is no current Item
     */
    public String getCurrentItemFieldValueWithRelationship(int itemFieldId, int fieldId) throws NoCurrentItemException;

    
    /**
     * Takes a plain Object, so the type of the item is not checked here.
     */
    public void setCurrentItemForValidationExpressionFilterItem(Object currentItem);
}
