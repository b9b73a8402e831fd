/*
 * Gives the current location's description and its attributes by name, optionally through a
 * relationship field id.
 */
package com.cyvavik.umobileutil.expressions.operand.location;

public interface LocationAttributeRetriever {
    
    public String getCurrentLocationAttributeWithRelationship(String attributeName, int fieldIdForRelationship);

    public String getCurrentLocationAttribute(String attributeName);

    public String getCurrentLocationDescription();
    
}
