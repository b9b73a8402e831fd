/*
 * Evaluates named macros inside expressions. The constructor splits "macroId;macroArg" once, and
 * each later call dispatches on macroId. CURRENT_DATE and CURRENT_TIME format the current moment
 * through SectionFieldValuesConverter. SECTION_FIELD_SUM adds every value of the activity field
 * named by macroArg by chaining ArithmeticalCalculator additions. Only the sum macro stores a
 * computed summary; the other macros' summaries are fixed messages built in toString.
 */
package com.cyvavik.umobileutil.expressions.operand.macro;

import com.cyvavik.umobileutil.expressions.ArithmeticalCalculator;
import com.cyvavik.umobileutil.expressions.ExpressionsClassesFactory;
import com.cyvavik.umobileutil.expressions.operand.ConstantOperand;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;
import com.cyvavik.umobileutil.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umobileutil.util.SectionFieldValuesConverter;

import java.util.Date;

/**
 * Operand that allows the using of some Macros in the expressions
 */
public class MacroOperand extends Operand {

	private final static String SECTION_FIELD_SUM = "SECTION_FIELD_SUM";
	private final static String CURRENT_DATE = "CURRENT_DATE";
    private final static String CURRENT_TIME = "CURRENT_TIME";
    
	private String macroId = "";
	private String macroArg = "";
	
	private String sumary = null;
    
    private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;
	
	/**
	 * Operand constructor. It gets the macro content as argument, in the form
	 * "macroId" or "macroId;macroArg".
	 */
	public MacroOperand(String macroContent, ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
		super(expressionsAuxiliarClassesFactory);
        this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
		
		// Only the first semicolon splits the content: "A;B;C" gives id "A" and argument "B;C".
		// "X;" keeps the argument "", because nothing follows the semicolon.
		int macroArgIndex = macroContent.indexOf(";");
		if (macroArgIndex != -1) {
			this.macroId = macroContent.substring(0, macroArgIndex);
			if (macroArgIndex < (macroContent.length() - 1)) {
				this.macroArg = macroContent.substring(macroArgIndex + 1);	
			}	
		}
		else {
			this.macroId = macroContent;
		}
	}
	
	/**
	 * Gets the macro id handled by the instance
	 * 
	 * @return the macro id
	 */
	public String getMacroId() {
		return this.macroId;
	}
	    
	/**
	 * See above.
	 * 
	 * @see com.cyvavik.umobileutil.expressions.operand.Operand#toString()
	 */
	public String toString() {
		String value = null;
		// Only the sum macro has a data-dependent summary, which is filled lazily by calculating
		// the value.
		if (this.macroId.equals(SECTION_FIELD_SUM)) {
            if (this.sumary == null) {
                this.getValue();
            }
            value = this.sumary;
		}
		else if (this.macroId.equals(CURRENT_DATE)) {
			value = this.getMessage("expr.macro.currentDate", null);
		}
        else if (this.macroId.equals(CURRENT_TIME)) {
            value = this.getMessage("expr.macro.currentTime", null);
        }
		else {
			// Unrecognised ids read as the unknown-macro message followed by the id in
			// parentheses.
			value = new StringBuffer().
				append(this.getMessage("expr.macro.unknow", null)).
				append(" (").append(this.macroId).append(')').
				toString();
		}
		return value;
	}
	
	/**
	 * See above.
	 * 
	 * @see com.cyvavik.umobileutil.expressions.operand.Operand#getReferencedFieldId()
	 */
	public Integer getReferencedFieldId() {
		Integer i = null;
		try {
			// Only the sum macro refers to a field. Other macros, and an argument that is not
			// numeric, give null.
			if (this.macroId.equals(SECTION_FIELD_SUM)) {
				i = new Integer(Integer.parseInt(this.macroArg));
			}
		}
		catch (NumberFormatException ex) {
			//Just ignore. It means that a "fieldId" is invalid.
		}
		return i;
	}
	
	
//Implementation of abstract methods ----------------------------------------------------	
	/**
     * Gets the macro value.
     * 
     * @return the value
     */
    public Value calculateValue() { 
		Value val = null;
		if (this.macroId.equals(CURRENT_DATE)) {
			val = new Value(this.getCurrentDate());
		}
		else if (this.macroId.equals(CURRENT_TIME)) {
			val = new Value(this.getCurrentTime());
		}
		else if (this.macroId.equals(SECTION_FIELD_SUM)) {
			val = this.getFieldSum();
            
		}
		else {
			// An unknown macro evaluates to a Value holding null.
			val = new Value(null);
		}
		return val;
	}
	
	/**
	 * Gets the current date as String.
	 * @return the formatted current date
	 */
	private String getCurrentDate() {
		SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
		// The two flags differ between the two helpers: (true, false) here and (false, true) in
		// getCurrentTime.
		return converter.convertDateToFormatedText(new Date(), true, false);
	}
    
    /**
     * Gets the current time as String.
     * @return the formatted current time
     */
    private String getCurrentTime() {
        SectionFieldValuesConverter converter = new SectionFieldValuesConverter();
        return converter.convertDateToFormatedText(new Date(), false, true);
    }
    
    
	/**
	 * Gets the sum of all the values of the field referenced by the macro argument
	 * 
	 * @return sum value
	 */
	private Value getFieldSum() {
		Value result =null;
		String fieldDescription = null;
		int intFieldId=0;
		String field = this.macroArg;
		String errorMessage = this.getMessage("expr.macro.sumInvalidField", null);
		// With an empty argument, the method returns null and leaves sumary unset.
		if (field.length() != 0) {
			try {
				intFieldId = Integer.parseInt(field);
				fieldDescription = this.expressionsAuxiliarClassesFactory.
    	            getActivityFieldManipulator().getFieldDescription(intFieldId);
			}
			catch (NumberFormatException ex) {
				// Just ignore
            } catch (FieldManipulationException e) {
                // Just ignore
            }
			// fieldDescription stays null when the argument is not numeric or the manipulator
			// throws. The summary then reads the error message, the argument, and the
			// unknown-field label, each in parentheses.
			if (fieldDescription == null) {
				this.sumary = new StringBuffer().
                	append(errorMessage).
                	append(" (").append(field).append(") (").
                	append(this.getMessage("expressions.fieldOperand.unknowFieldLabel", null)).
					append(')').toString();
			}
			else {
                String[] stringRows = this.expressionsAuxiliarClassesFactory.
                    getActivityFieldManipulator().getAllValuesFromFieldId(intFieldId);
                
				// The running total is kept as a ConstantOperand starting at "0". Each row is
				// wrapped and added through calculate(sum, "+", value, false), and the string form
				// of the result becomes the next total. For example, rows "2" and "5" go 0 to 2 to
				// 7. With no rows, the total stays "0".
				ConstantOperand sum = new ConstantOperand("0",expressionsAuxiliarClassesFactory);
				ArithmeticalCalculator calculator = new ArithmeticalCalculator(expressionsAuxiliarClassesFactory);
				for (int i = 0; i < stringRows.length; i++) {
					ConstantOperand value = new ConstantOperand(stringRows[i],expressionsAuxiliarClassesFactory);
					Value sumValue = calculator.calculate(sum,"+",value,false).getValue();
					sum = new ConstantOperand(sumValue.toString(),expressionsAuxiliarClassesFactory);
				}
				// Example: "<sum label> Weight (7)" for the rows above.
				sumary = new StringBuffer().
                	append(this.getMessage("expr.macro.sum", null)).append(' ').
                	append(fieldDescription).append(" (").
                	append(sum.getValue()).append(')').toString();
				result = sum.getValue();
			}
		}
		return result;
	}
	
	
}
