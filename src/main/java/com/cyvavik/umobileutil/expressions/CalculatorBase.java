/*
 * Shared base for the arithmetic and boolean calculators. It passes the factory up to
 * LanguageHandler, whose getMessage the subclasses call, and builds the combined error text for
 * invalid operands.
 */
package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;
import com.cyvavik.umobileutil.language.LanguageHandler;

abstract class CalculatorBase extends LanguageHandler {

  public CalculatorBase(ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
    super(expressionsAuxiliarClassesFactory);
  }

  /**
   * Returns a description for the error that can occurs on the Operands
   */
  protected String getInvalidValuesErrors(final Value value1,
                                          final Value value2,
                                          final Operand operand1,
                                          final Operand operand2) {

    // Each message comes from its own invalid Operand. When both exist they are joined by a
    // newline; one alone is returned as is; when neither exists the result is an empty string, not
    // null.
    String operand1Message = null;
    String operand2Message = null;
    String errorMessage = "";

    if (value1.isInvalid()) {
      operand1Message = operand1.createInvalidOperandMessage();
    }

    if (value2.isInvalid()) {
      operand2Message = operand2.createInvalidOperandMessage();
    }

    if (operand1Message != null && operand2Message != null) {
      errorMessage = operand1Message + '\n' + operand2Message;
    } else if (operand1Message != null) {
      errorMessage = operand1Message;
    } else if (operand2Message != null) {
      errorMessage = operand2Message;
    }

    return errorMessage;
  }

}
