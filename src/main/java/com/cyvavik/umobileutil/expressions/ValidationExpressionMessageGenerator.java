/*
 * Builds the text shown to the user once a validation expression's comparison has been evaluated.
 * generateMessage stores its arguments in fields and then takes one of three paths. A valid but
 * false result gives a block or a warning message, chosen by the expression's what-to-do-if-false
 * setting. An invalid result gives the block header followed by the result's own message. A valid,
 * true result gives an empty string. The private builders read only those fields, so they depend
 * on generateMessage having set them first, and each call overwrites the state left by the
 * previous one.
 */
package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.result.BooleanResult;
import com.cyvavik.umobileutil.language.LanguageHandler;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;

public class ValidationExpressionMessageGenerator extends LanguageHandler{

	private ValidationExpressionVO validationExpressionVO;
	private Operand leftOperand;
	private String operator;
	private Operand rightOperand;
	private BooleanResult result;
	
	public ValidationExpressionMessageGenerator(ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
		super(expressionsAuxiliarClassesFactory);
	}

	/**
	 * Returns "" in two cases: when the result is valid and true, and when it is false but
	 * getWhatDoIfReturnsFalse is neither 0 nor 1, because message keeps its initial empty value.
	 */
	public String generateMessage(ValidationExpressionVO validationExpressionVO, Operand leftOperand, String operator, Operand rightOperand, BooleanResult result) {
		this.validationExpressionVO = validationExpressionVO;
		this.leftOperand = leftOperand;
		this.operator = operator;
		this.rightOperand = rightOperand;
		this.result = result;
		
		// Validity is tested together with falseness, so an invalid result never reaches the block
		// or warning builders and always takes the error branch below.
		if (result.isValid() && result.isFalse())
		{
			String message = "";
			// 0: block execution, 1: show a warning
			if (validationExpressionVO.getWhatDoIfReturnsFalse() == 0) {
				message = getBlockValidationMessage();
			}
			else if (validationExpressionVO.getWhatDoIfReturnsFalse() == 1) {
				message = getWarningValidationMessage();
			}
			
			return message;
		}
		else if (! result.isValid())
		{
			String message = getResultErrorMessage();
			
			return message;
		}
		
		return "";
	}

	/**
	 * The header comes from getBlockMessage and may be empty; the result's message is appended
	 * right after the header's trailing newline, with no separator of its own.
	 */
	private String getResultErrorMessage() {
		StringBuffer message = new StringBuffer();
		message.append(getBlockMessage());
		message.append(result.getMessage());
		
		return message.toString();
	}	

	/**
	 * The operator must be one of =, <>, >, <, >= or <=. Any other operator leaves the label
	 * empty, but the message is still built. For example, with header H, left value "x", ">" and
	 * right value "5", the result is "Hx\n<greater-than text>:\n5".
	 */
	private String getBlockValidationMessage() {
		String imperativeDescription = "";
		if (operator.equals("="))
		{
			imperativeDescription = getMessage("expressions.operand.mustBeEqualTo", null);
		}
		else if (operator.equals("<>"))
		{
			imperativeDescription = getMessage("expressions.operand.mustBeDifferentFrom", null);
		}
		else if (operator.equals(">"))
		{
			imperativeDescription = getMessage("expressions.operand.mustBeGreaterThan", null);
		}
		else if (operator.equals("<"))
		{
			imperativeDescription = getMessage("expressions.operand.mustBeLessThan", null);
		}
		else if (operator.equals(">="))
		{
			imperativeDescription = getMessage("expressions.operand.mustBeGreaterOrEqualTo", null);
		}
		else if (operator.equals("<="))
		{
			imperativeDescription = getMessage("expressions.operand.mustBeLessOrEqualTo", null);
		}

		StringBuffer message = new StringBuffer();
		message.append(getBlockMessage());
		// Calling toString on an operand goes through Operand.getValue, so this is where a
		// not-yet-computed operand value first gets calculated.
		message.append(leftOperand.toString());
		message.append('\n');
		message.append(imperativeDescription);
		message.append(":\n");
		message.append(rightOperand.toString());
		
		return message.toString();
	}

	/**
	 * This has the same layout as the block message but no header, and it uses the negated labels,
	 * such as "not equal to" for "=".
	 */
	private String getWarningValidationMessage() {
		String negativeDescription = "";
		if (operator.equals("="))
		{
			negativeDescription = getMessage("expressions.operand.notEqualTo", null);
		}
		else if (operator.equals("<>"))
		{
			negativeDescription = getMessage("expressions.operand.notDifferentFrom", null);
		}
		else if (operator.equals(">"))
		{
			negativeDescription = getMessage("expressions.operand.notGreaterThan", null);
		}
		else if (operator.equals("<"))
		{
			negativeDescription = getMessage("expressions.operand.notLessThan", null);
		}
		else if (operator.equals(">="))
		{
			negativeDescription = getMessage("expressions.operand.notGreaterOrEqualTo", null);
		}
		else if (operator.equals("<="))
		{
			negativeDescription = getMessage("expressions.operand.notLessOrEqualTo", null);
		}
		
		StringBuffer message = new StringBuffer();
		message.append(leftOperand.toString());
		message.append('\n');
		message.append(negativeDescription);
		message.append(":\n");
		message.append(rightOperand.toString());
		
		return message.toString();
	}
	
	// Object types: 1 activity, 2 section, 3 item. Moments: 1 entering, 2 exiting.
	private String getBlockMessage() {
		// The if statements are not chained with else, but their conditions exclude each other, so
		// at most one of them assigns. Pairs that are not listed, such as section with moment 2,
		// leave the header empty. Each header ends in '\n', so the body that follows starts on its
		// own line.
		String message = "";
		if (validationExpressionVO.getObjectType() == 1 && validationExpressionVO.getMoment() == 1)
		{
			message = new StringBuffer()
			              .append(getMessage("expressions.messages.activityExecutionNotAllowed", null))
			              .append('\n')
			              .toString();
		}
		if (validationExpressionVO.getObjectType() == 1 && validationExpressionVO.getMoment() == 2)
		{
			message = new StringBuffer()
			              .append(getMessage("expressions.messages.activityClosureNotAllowed", null))
			              .append('\n')
			              .toString();
		}
		if (validationExpressionVO.getObjectType() == 2 && validationExpressionVO.getMoment() == 1)
		{
			message = new StringBuffer()
			              .append(getMessage("expressions.messages.sectionExecutionNotAllowed", null))
			              .append('\n')
			              .toString();
		}
		if (validationExpressionVO.getObjectType() == 3 && validationExpressionVO.getMoment() == 1)
		{
			message = new StringBuffer()
			              .append(getMessage("expressions.messages.itemSelectionNotAllowed", null))
			              .append('\n')
			              .toString();
		}
		if (validationExpressionVO.getObjectType() == 3 && validationExpressionVO.getMoment() == 2)
		{
			message = new StringBuffer()
			              .append(getMessage("expressions.messages.itemEditingAdvanceNotAllowed", null))
			              .append('\n')
			              .toString();
		}
		
		return message;
	}
}
