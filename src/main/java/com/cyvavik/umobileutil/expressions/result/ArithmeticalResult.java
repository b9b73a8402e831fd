/*
 * Wraps the outcome of an arithmetic evaluation as a Result that carries a Value. Instances come
 * only from the static factories, because the constructor is private.
 */
package com.cyvavik.umobileutil.expressions.result;

import com.cyvavik.umobileutil.expressions.operand.Value;

public class ArithmeticalResult extends  Result{
	
	private Value value;
	
	/**
	 * Converts through String.valueOf, so 2.5 becomes "2.5" and 3 becomes "3.0".
	 */
	public static ArithmeticalResult createValidResult(double numericResult){
		ArithmeticalResult arithmeticalResult = new ArithmeticalResult(true, "");
		arithmeticalResult.value =	new Value(String.valueOf(numericResult));	
		
		return arithmeticalResult;
	}
	
	public static ArithmeticalResult createValidResult(Value value){
		ArithmeticalResult arithmeticalResult = new ArithmeticalResult(true, "");
		arithmeticalResult.value =	value;	
		
		return arithmeticalResult;
	}
	
	/**
	 * Valid, but holding a Value of the empty string rather than null.
	 */
	public static ArithmeticalResult createValidAndBlankResult(){
		ArithmeticalResult arithmeticalResult = new ArithmeticalResult(true, "");
		arithmeticalResult.value =	new Value("");	
		
		return arithmeticalResult;
	}
	
	
	/**
	 * Only invalid results hold a null value, so check validity before using getValue.
	 */
	public static ArithmeticalResult createInvalidResult(String errorDescription){
		ArithmeticalResult arithmeticalResult = new ArithmeticalResult(false, errorDescription);
		arithmeticalResult.value =	null;
		
		return arithmeticalResult;
	}
	
	private ArithmeticalResult(boolean valid, String errorDescription) {
		super(valid, errorDescription);
	}

	public Value getValue(){
		return value;
	}	

}
