/*
 * Signals, without extra data, that item lookups found no current item.
 */
package com.cyvavik.umobileutil.expressions.operand.item;

public class NoCurrentItemException extends Exception {
    
    /**
     * Constructor
     *
     */
    public NoCurrentItemException() {
    	
    }

}
