/*
 * The base class for expression operands. getValue calls the subclass's calculateValue at most
 * once per instance and caches the result. Both toString and createInvalidOperandMessage read the
 * value through that cache.
 */
package com.cyvavik.umobileutil.expressions.operand;

import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.language.LanguageHandler;

public abstract class Operand extends LanguageHandler{

	/**
	 * This flag is kept separate from value so that a null returned by calculateValue is also
	 * cached and not recomputed on every call.
	 */
	private boolean wasCalculated = false;
	private Value value;
	
	public Operand(ExpressionsClassesFactory expressionsAuxiliarClassesFactory){
		super(expressionsAuxiliarClassesFactory);
	}
	
	public final Value getValue() {
		if (!wasCalculated)
		{
			value = calculateValue();
			wasCalculated = true;
		}

		return value;
	}
	
	public String toString(){
		return getValue().toString();
	}

	public abstract Value calculateValue();

	public abstract Integer getReferencedFieldId();
	
	/**
	 * Produces the localized invalid-operand label, a space, and then the operand's value text.
	 */
	public String createInvalidOperandMessage()
	{
		return new StringBuffer()
		         .append(getMessage("expressions.operand.invalidOperandLabel", null))
				 .append(' ')
				 .append(toString())
				 .toString();
	}
}
