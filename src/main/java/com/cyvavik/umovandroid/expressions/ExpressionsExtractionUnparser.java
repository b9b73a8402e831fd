/*
 * Rewrites expressions stored with numeric operator ids as pipe-separated text of the form
 * left|operator|right. Both operator tables return an empty string for an id they do not know, so
 * the text still has its three parts.
 */
package com.cyvavik.umovandroid.expressions;

import com.cyvavik.umobileutil.vo.ValueExpressionVO;

import java.util.HashMap;

/**
 * <code>Unparser</code> responsible for generating an expression in new
 * version from old values.
 */
public class ExpressionsExtractionUnparser {
  
	/**
	 * Example: left "A", operator 3 and right "10" give "A|>=|10". An unknown operator id gives
	 * "A||10".
	 */
	public static String getValidationExpression(String left, int operator, String right){
  	StringBuffer expressionSB = new StringBuffer();
  	expressionSB.append(left);
  	expressionSB.append('|');
  	expressionSB.append(getBooleanOperatorByOldId(operator));
  	expressionSB.append('|');
  	expressionSB.append(right);
  	
  	return expressionSB.toString();
  }
  
	public static String getValueExpression(String left, int oldValueArithmeticOperatorId, int nextExpressionId, HashMap<Integer, ValueExpressionVO> valueExpressionsMap){
  	
  	// An operator id of 0 means there is no arithmetic part, so left comes back unchanged.
  	if (oldValueArithmeticOperatorId != 0){
    	StringBuffer expressionSB = new StringBuffer();
      expressionSB.append(left);
      expressionSB.append('|');
    	expressionSB.append(getArithmeticalOperatorByOldId(oldValueArithmeticOperatorId));
    	expressionSB.append('|');
    	ValueExpressionVO ve;
    	// The chained expression is removed from the caller's map once used, so it cannot be
    	// appended twice. If the id is absent, the text ends after the operator, e.g. "5|+|". With
    	// "3" stored under that id, left "5" and operator 1 give "5|+|3".
    	if ((ve = valueExpressionsMap.get(new Integer(nextExpressionId))) != null){
        valueExpressionsMap.remove(new Integer(nextExpressionId));
    		expressionSB.append(ve.getExpression());
    	}
    	left = expressionSB.toString();
  	}
  	return left;
  }
	
  public static String getBooleanOperatorByOldId(int oldBooleanId){
  	String booleanOperator;
  	
  	// Ids 1 to 6 map to >, <, >=, <=, = and <>, with equality under 5, not 1.
  	switch (oldBooleanId) {
			case 5: 
				booleanOperator = "=";
				break;
			case 1: 
				booleanOperator = ">";
				break;
			case 2: 
				booleanOperator = "<";
				break;
			case 3: 
				booleanOperator = ">=";
				break;
			case 4: 
				booleanOperator = "<=";
				break;
			case 6: 
				booleanOperator = "<>";
				break;
			default: 
				booleanOperator = "";
				break;
		}
  	
  	return booleanOperator;
  }
  
  public static String getArithmeticalOperatorByOldId(int oldArithmeticalId){
  	String arithmeticalOperator;
		// Ids 1 to 4 map to +, -, * and /.
		switch (oldArithmeticalId) {
			case 1: 
				arithmeticalOperator = "+";
				break;
			case 2: 
				arithmeticalOperator = "-";
				break;
			case 3: 
				arithmeticalOperator = "*";
				break;
			case 4: 
				arithmeticalOperator = "/";
				break;
			default: 
				arithmeticalOperator = "";
				break;
		}
		
  	return arithmeticalOperator;
  }
  
}
