/*
 * An operand whose value is exactly the text it was built from. It refers to no field, so
 * getReferencedFieldId returns null.
 */
package com.cyvavik.umobileutil.expressions.operand;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;

public class ConstantOperand extends Operand { 

	private String value;
	
	public ConstantOperand(String value, ExpressionsClassesFactory expressionsAuxiliarClassesFactory){
		super(expressionsAuxiliarClassesFactory);
		this.value = value;
	}
	
	public Value calculateValue() {
		return new Value(value);
	}

	public Integer getReferencedFieldId()
	{
		return null;
	}
}
