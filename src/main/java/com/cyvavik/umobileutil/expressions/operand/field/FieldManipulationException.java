package com.cyvavik.umobileutil.expressions.operand.field;

/**
 * Carries only an int error id and no message; callers compare getErrorId() against these
 * constants with ==.
 */
public class FieldManipulationException extends Exception {
    
    /**
     * FieldOperand appends an ambiguity note for this id and an unknown-field label for
     * UNKNOW_FIELD.
     */
    public static final int MANY_ITENS_BUT_NO_CURRENT_ITEM = 1;
    public static final int UNKNOW_FIELD = 2;
    public static final int FIELD_EXCEEDED_SIZE = 3;

    private int errorId;
    
    public FieldManipulationException(int errorId) {
        this.errorId = errorId;
    }
    
    /**
     * Gets the error id. It can be MANY_ITENS_BUT_NO_CURRENT_ITEM, UNKNOW_FIELD
     * or FIELD_EXCEEDED_SIZE
     * 
     * @return the error id
     */
    public int getErrorId() {
        return errorId;
    }
}
