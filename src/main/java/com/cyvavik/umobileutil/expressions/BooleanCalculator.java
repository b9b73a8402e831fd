/*
 * Compares two operand values with one of six relational operators (=, <>, >, >=, <, <=) and
 * returns a BooleanResult. Invalid operands give an invalid result that carries their error text.
 * When both values parse as numbers the comparison is numeric; otherwise both are compared as
 * text. Either resolver signals an unknown operator with an IllegalArgumentException, which
 * calculate catches and turns into an invalid result.
 */
package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;
import com.cyvavik.umobileutil.expressions.result.BooleanResult;

/**
 * Receives two operands, resolve the operation and return a BooleanResult object
 */
public class BooleanCalculator extends CalculatorBase {


  public BooleanCalculator(ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
    super(expressionsAuxiliarClassesFactory);
  }

  /**
   * Receives two operands, resolve the operation and return a BooleanResult object
   * @param operand1
   * The first operand to be compared
   * @param operator
   * The operator to be used to the comparison
   * @param operand2
   * The second operand to be compared
   * @return
   * The result of the operation. It can be valid or not.
   * If invalid, the return contains a message regarding the error.
   */
  public BooleanResult calculate(final Operand operand1,
                                 final String operator,
                                 final Operand operand2) {

    BooleanResult result = null;
    Value operandValue1 = operand1.getValue();
    Value operandValue2 = operand2.getValue();

    if (!operandValue1.isInvalid() && !operandValue2.isInvalid()) {
      // If either value is not numeric, both go to text comparison, so 10 and abc are compared as
      // strings.
      Double doubleOperand1 = operandValue1.toDouble();
      Double doubleOperand2 = operandValue2.toDouble();
      try {
        boolean operationResult;

        if (doubleOperand1 != null && doubleOperand2 != null) {
          operationResult = this.resolveOperationWithNumbers(doubleOperand1.doubleValue(),
              operator,
              doubleOperand2.doubleValue());
        } else {
          operationResult = this.resolveOperationWithTextValues(operandValue1.toString(),
              operator,
              operandValue2.toString());
        }

        result = BooleanResult.createValidResult(operationResult);

      } catch (IllegalArgumentException ex) {
        result = BooleanResult.createInvalidResult(ex.getMessage());
      }
    } else {
      String errors = this.getInvalidValuesErrors(operandValue1, operandValue2, operand1, operand2);
      result = BooleanResult.createInvalidResult(errors);
    }

    return result;
  }

  /**
   * Plain double comparisons; = and <> test exact equality of the parsed values.
   */
  private boolean resolveOperationWithNumbers(final double operandNumericValue1,
                                              final String operator,
                                              final double operandNumericValue2) {
    boolean result = false;
    if (operator.equals("=")) {
      if (operandNumericValue1 == operandNumericValue2) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals("<>")) {
      if (operandNumericValue1 != operandNumericValue2) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals(">")) {
      if (operandNumericValue1 > operandNumericValue2) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals(">=")) {
      if (operandNumericValue1 >= operandNumericValue2) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals("<")) {
      if (operandNumericValue1 < operandNumericValue2) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals("<=")) {
      if (operandNumericValue1 <= operandNumericValue2) {
        result = true;
      } else {
        result = false;
      }
    } else {
      throw new IllegalArgumentException(this.getMessage("expressions.unknowOperatorLabel", null)+" "+operator);
    }
    return result;
  }

  private boolean resolveOperationWithTextValues(final String operandValue1,
                                                 final String operator,
                                                 final String operandValue2) {
    // A value counts as empty when it is blank after trimming. This flag affects only the four
    // ordering operators.
    boolean someValueIsEmpty = operandValue1.trim().length() == 0 ||
        operandValue2.trim().length() == 0;

    boolean result = false;
    if (operator.equals("=")) {
      // Equality is exact and case-sensitive with no trimming, so "a" and "a " are different.
      result = operandValue1.equals(operandValue2);
    } else if (operator.equals("<>")) {
      if (!operandValue1.equals(operandValue2)) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals(">")) {
      // When either side is empty, every ordering operator returns true, so for "" and "abc" both
      // > and < hold. Otherwise String.compareTo orders by character code, so "B" sorts before
      // "a".
      if (someValueIsEmpty || operandValue1.compareTo(operandValue2) > 0) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals(">=")) {
      if (someValueIsEmpty || operandValue1.compareTo(operandValue2) >= 0) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals("<")) {
      if (someValueIsEmpty || operandValue1.compareTo(operandValue2) < 0) {
        result = true;
      } else {
        result = false;
      }
    } else if (operator.equals("<=")) {
      if (someValueIsEmpty || operandValue1.compareTo(operandValue2) <= 0) {
        result = true;
      } else {
        result = false;
      }
    } else {
      throw new IllegalArgumentException(this.getMessage("expressions.unknowOperatorLabel", null)+" "+operator);
    }
    return result;
  }

}
