/*
 * Evaluates one binary arithmetic step between two operands and wraps the outcome in an
 * ArithmeticalResult, which is valid, valid but blank, or invalid with a message. calculate can
 * turn blank values into zero, rejects invalid or non-numeric values, and hands numeric pairs to
 * resolveOperationWithNumericValues. Addition, subtraction and multiplication run on scaled longs:
 * removeDot strips the decimal point from a value's text, getDecimalSize counts its fraction
 * digits, and pow builds the power of ten that rescales the integer result. Division uses plain
 * double arithmetic.
 */
package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.Value;
import com.cyvavik.umobileutil.expressions.result.ArithmeticalResult;

/**
 * This class is responsible for calculating arithmetical operations between two operands.
 *
 */
public class ArithmeticalCalculator extends CalculatorBase {

  public ArithmeticalCalculator(ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
    super(expressionsAuxiliarClassesFactory);
  }

  /**
   * Takes numeric values and uses the operator to calculate between them.
   */
  public ArithmeticalResult calculate(final Operand operand1,
                                      final String operator,
                                      final Operand operand2,
                                      boolean convertEmptyValuesToZero) {

    ArithmeticalResult result = null;
    Value operandValue1 = operand1.getValue();
    Value operandValue2 = operand2.getValue();

    // Only blank values that are also valid become zero, so an invalid operand still reports its
    // own error below.
    if(convertEmptyValuesToZero) {
      //if is blank and valid, it is converted to zero.
      if (operandValue1.isBlankValue() && operandValue1.isValid()) {
        operandValue1 = new Value("0");
      }
      if (operandValue2.isBlankValue() && operandValue2.isValid()) {
        operandValue2 = new Value("0");
      }
    }

    // Parsing happens before the validity check; a null Double marks a value that is not numeric.
    Double doubleValue1 = operandValue1.toDouble();
    Double doubleValue2 = operandValue2.toDouble();

    if (!operandValue1.isInvalid() && !operandValue2.isInvalid()) {

      // When no conversion was done, a blank on either side makes the whole step a valid blank
      // result instead of an invalid one.
      if (operandValue1.isBlankValue() || operandValue2.isBlankValue()) {
        result = ArithmeticalResult.createValidAndBlankResult();
      } else {
        if (doubleValue1 != null && doubleValue2 != null) {
          result = this.resolveOperationWithNumericValues(doubleValue1.doubleValue(),
                                                          operator,
                                                          doubleValue2.doubleValue());
        } else {
          String message = this.getMessage("expressions.messages.notNumericValues", null);
          // The offending pair is appended to the message, for example " (abc + 2)" for texts abc
          // and 2 with operator +.
          message +=" ("+operandValue1.toString()+" "+operator+" "+operandValue2.toString()+")";
          result = ArithmeticalResult.createInvalidResult(message);
        }
      }
    } else {
        // Combines the error texts of whichever operands are invalid.
        String errors = this.getInvalidValuesErrors(operandValue1, operandValue2, operand1, operand2);
        result = ArithmeticalResult.createInvalidResult(errors);
    }

    return result;
  }

  /**
   * Recognises only +, -, * and /; any other operator gives an invalid result whose message names
   * it.
   */
  private ArithmeticalResult resolveOperationWithNumericValues(final double operandNumericValue1,
                                                               final String operator,
                                                               final double operandNumericValue2) {
    ArithmeticalResult result = null;
    if (operator.equals("+")) {
      result = ArithmeticalResult.createValidResult(this.addPrecisely(operandNumericValue1,
                                                                      operandNumericValue2));
    } else if (operator.equals("-")) {
      result = ArithmeticalResult.createValidResult(this.subtractPrecisely(operandNumericValue1,
                                                                           operandNumericValue2));
    } else if (operator.equals("*")) {
      result = ArithmeticalResult.createValidResult(this.multiplicatePrecisely(operandNumericValue1,
                                                                               operandNumericValue2));
    }
    else if (operator.equals("/")) {
      // Division by zero is not an error here; it gives a valid blank result instead of an
      // infinite value.
      if(operandNumericValue2 == 0) {
        result = ArithmeticalResult.createValidAndBlankResult();
      }
      else {
        result = ArithmeticalResult.createValidResult(operandNumericValue1 / operandNumericValue2);
      }
    } else {
      result = ArithmeticalResult.createInvalidResult(this.getMessage("expressions.unknowOperatorLabel", null)+" "+operator);
    }
    return result;
  }

  /**
   * Multiplies the digit strings as longs and divides by ten raised to the sum of both fraction
   * lengths. For texts 1.5 and 2.25 this is 15 × 225 = 3375 over 10^3, which gives 3.375, so the
   * product stays exact until the final division.
   */
  private double multiplicatePrecisely(double operand1,
                                       double operand2) {
    long longOperand1 = this.removeDot(operand1);
    long longOperand2 = this.removeDot(operand2);
    double preciser = this.pow(10, this.getDecimalSize(operand1)+ this.getDecimalSize(operand2));
    double result = (double) (longOperand1 * longOperand2) / preciser;
    return result;
  }

  /**
   * Brings both values to the same number of fraction digits before subtracting. For 2.5 − 0.25,
   * 25 is scaled by 10 to 250, then 250 − 25 = 225, and 225 over 100 gives 2.25.
   */
  private double subtractPrecisely(double operand1, double operand2) {
    long longOperand1 = this.removeDot(operand1);
    long longOperand2 = this.removeDot(operand2);
    double preciser;
    int decimalSizeOperand1 = this.getDecimalSize(operand1);
    int decimalSizeOperand2 = this.getDecimalSize(operand2);
    if (decimalSizeOperand1 == decimalSizeOperand2) {
      preciser = this.pow(10, decimalSizeOperand1);
    } else {
      if (decimalSizeOperand1 > decimalSizeOperand2) {
        preciser = this.pow(10, decimalSizeOperand1);
        longOperand2 = (long) (longOperand2 *
                               this.pow(10, (decimalSizeOperand1 - decimalSizeOperand2)));
      } else {
        preciser = this.pow(10, decimalSizeOperand2);
        longOperand1 = (long) (longOperand1 *
                               this.pow(10, (decimalSizeOperand2 - decimalSizeOperand1)));
      }
    }

    double result = (double) (longOperand1 - longOperand2) / preciser;
    return result;
  }

  /**
   * Uses the same scaling as subtractPrecisely. For 1.25 + 0.5, 5 becomes 50, then 125 + 50 = 175,
   * and 175 over 100 gives 1.75.
   */
  private double addPrecisely(double operand1, double operand2) {
    long longOperand1 = this.removeDot(operand1);
    long longOperand2 = this.removeDot(operand2);
    double preciser = 0;
    int decimalSizeOperand1 = this.getDecimalSize(operand1);
    int decimalSizeOperand2 = this.getDecimalSize(operand2);
    if (decimalSizeOperand1 == decimalSizeOperand2) {
      //ja estao iguais
      preciser = this.pow(10, decimalSizeOperand1);
    } else {
      if (decimalSizeOperand1 > decimalSizeOperand2) {
        //equalizar o num 2
        preciser = this.pow(10, decimalSizeOperand1);
        longOperand2 = (long) (longOperand2 *
                               this.pow(10, (decimalSizeOperand1 - decimalSizeOperand2)));
      } else {
        //equalizar o num 1
        preciser = this.pow(10, decimalSizeOperand2);
        longOperand1 = (long) (longOperand1 *
                               this.pow(10, (decimalSizeOperand2 - decimalSizeOperand1)));
      }
    }
    double result = (double) (longOperand1 + longOperand2) / preciser;
    return result;
  }

  /**
   * Joins the digits on both sides of the point and keeps any leading minus sign, so text -1.5
   * gives -15 and 0.25 gives 25. A point at index 0 is not removed. Any text that is then not a
   * plain integer, such as one with an exponent, makes Long.parseLong throw NumberFormatException.
   */
  private long removeDot(double doubleValue) {
    //transformar em string, remover o ponto e retornar um long
    String stringValue = (new com.cyvavik.umobileutil.util.Number(doubleValue)).toString();
    int dotIndex = stringValue.indexOf('.');
    if (dotIndex > 0) {
      stringValue = stringValue.substring(0, dotIndex) + stringValue.substring(dotIndex + 1);
    }
    return Long.parseLong(stringValue);
  }

  /**
   * Reads the same text form as removeDot so the digit count matches the scaled long. For example,
   * 2.25 gives 2, and text with no point gives 0.
   */
  private int getDecimalSize(double doubleValue) {
    String stringValue = (new com.cyvavik.umobileutil.util.Number(doubleValue)).toString();
    int dotIndex = stringValue.indexOf('.');
    if (dotIndex > 0) {
      int result = stringValue.length() - 1 - dotIndex;
      return result;
    } else {
      return 0;
    }
  }

  /**
   * Multiplies by value exponent times, so a zero or negative exponent returns 1. It is only
   * called with base 10 and fraction-digit counts.
   */
  private double pow(double value, int exponent) {
    double result = 1;
    for (int i = 0; i < exponent; i++) {
      result = result * value;
    }
    return result;
  }
}
