/*
 * Result of a boolean evaluation, created only through the two static factories.
 */
package com.cyvavik.umobileutil.expressions.result;

public class BooleanResult extends  Result{
	
	private boolean result = true;
	
	private BooleanResult(boolean valid, String errorDescription) {
		super(valid, errorDescription);
	}

	public static BooleanResult createValidResult(boolean result){
		BooleanResult booleanResult = new BooleanResult(true, "");
		booleanResult.result =	result;
		
		return booleanResult;
	}
	
	/**
	 * An invalid result reads as false: isTrue returns false and isFalse returns true.
	 */
	public static BooleanResult createInvalidResult(String errorDescription){
		BooleanResult booleanResult = new BooleanResult(false, errorDescription);
		booleanResult.result =	false;
		
		return booleanResult;
	}
	
	public boolean isTrue(){
		return result;
	}
	
	public boolean isFalse(){
		return !result;
	}
}
