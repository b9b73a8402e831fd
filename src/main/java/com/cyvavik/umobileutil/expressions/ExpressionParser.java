/*
 * Turns pipe-separated expression text from value objects into results. A validation expression
 * has the form operand|operator|operand; BooleanCalculator evaluates it, and the result then gets
 * either the object's own validation message or a generated one. A value expression alternates
 * operands and operators and is folded left to right through ArithmeticalCalculator, with each
 * intermediate result fed back in as a ConstantOperand. OperandParser parses the operands, and two
 * further methods collect the field ids that operands reference. Each call builds its
 * collaborators from the stored factory.
 */
package com.cyvavik.umobileutil.expressions;

import com.cyvavik.umobileutil.expressions.operand.ConstantOperand;
import com.cyvavik.umobileutil.expressions.operand.Operand;
import com.cyvavik.umobileutil.expressions.operand.OperandParser;
import com.cyvavik.umobileutil.expressions.operand.Value;
import com.cyvavik.umobileutil.expressions.result.ArithmeticalResult;
import com.cyvavik.umobileutil.expressions.result.BooleanResult;
import com.cyvavik.umobileutil.language.LanguageHandler;
import com.cyvavik.umobileutil.util.StringUtils;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The definition of a field validation expression is composed of 3 parts.
 * Operand Operator Operand
 * These operands are parsed by an OperandParser.
 */
public class ExpressionParser extends LanguageHandler {

  /**
   * Constant that represents the part separator on an expression.
   */
  private static final String PARTS_SEPARATOR = "|";

  /**
   * Stored so that each call can build its own OperandParser, calculators and message generator.
   */
  private ExpressionsClassesFactory expressionsAuxiliarClassesFactory;

  public ExpressionParser(ExpressionsClassesFactory expressionsAuxiliarClassesFactory) {
    super(expressionsAuxiliarClassesFactory);
    this.expressionsAuxiliarClassesFactory = expressionsAuxiliarClassesFactory;
  }

  /**
   * Needs at least three parts: anything after index 2 is ignored, and fewer parts raise
   * ArrayIndexOutOfBoundsException.
   */
  public BooleanResult parseExpression(final ValidationExpressionVO validationExpressionVO) {
    OperandParser operandParser = new OperandParser(this.expressionsAuxiliarClassesFactory);
    BooleanCalculator calculator = new BooleanCalculator(this.expressionsAuxiliarClassesFactory);
    ValidationExpressionMessageGenerator messageGenerator =
        new ValidationExpressionMessageGenerator(this.expressionsAuxiliarClassesFactory);

    BooleanResult result = null;
    String[] calculationParts = StringUtils.split(validationExpressionVO.getExpression(),
        PARTS_SEPARATOR,
        false,
        false,false);
    Operand operand1 = operandParser.parseOperand(calculationParts[0]);
    String operator = calculationParts[1];
    Operand operand2 = operandParser.parseOperand(calculationParts[2]);

    result = calculator.calculate(operand1, operator, operand2);
    // A non-blank message from the value object takes precedence; otherwise one is generated from
    // the operands, operator and result. In both cases the message is set whether the result is
    // valid or invalid.
    if (validationExpressionVO.getValidationMessage() != null &&
        validationExpressionVO.getValidationMessage().trim().length() > 0) {
      result.setMessage(validationExpressionVO.getValidationMessage());
    } else {
      result.setMessage(messageGenerator.generateMessage(validationExpressionVO,
                                                         operand1,
                                                         operator,
                                                         operand2,
                                                         result));
    }
    return result;
  }

  /**
   * Evaluates strictly left to right with no operator precedence, so 2|+|3|*|4 gives (2+3)*4 = 20,
   * not 14. If the split gives no parts, the initial valid blank result is returned.
   */
  public ArithmeticalResult parseExpression(ValueExpressionVO vo) {
    OperandParser operandParser = new OperandParser(this.expressionsAuxiliarClassesFactory);
    ArithmeticalCalculator arithmeticalCalculator =
        new ArithmeticalCalculator(this.expressionsAuxiliarClassesFactory);
    ArithmeticalResult result = ArithmeticalResult.createValidAndBlankResult();

    String[] calculationParts = StringUtils.split(vo.getExpression(),
        PARTS_SEPARATOR,
        false,
        false,false);
    Operand previousOperand = null; //initilized to avoid a compiler error
    String currentOperator = ""; //initilized to avoid a compiler error
    Operand operand;
    //even indexes are operands, odd indexes are operators
    for (int i = 0; i < calculationParts.length; i++) {
      boolean isOperandPart;
      boolean isOperatorPart;
      if(i%2 == 0) {
        isOperandPart = true;
        isOperatorPart = false;
      }
      else {
        isOperandPart = false;
        isOperatorPart = true;
      }

      if(isOperandPart) {
        operand = operandParser.parseOperand(calculationParts[i]);
        // The first operand is not combined with anything; it only seeds the result, and a blank
        // value becomes 0 when the value object asks for that.
        if(i == 0) {
          if(operand.getValue().isInvalid()) {
            result = ArithmeticalResult.createInvalidResult(operand.createInvalidOperandMessage());
          }
          else {
            result = ArithmeticalResult.createValidResult(operand.getValue());
            if (vo.mustConvertEmptyValuesToZero() && result.getValue().isBlankValue()) {
              result = ArithmeticalResult.createValidResult(new Value("0"));
            }

          }
        }
        //comparatively, this condition will be true more times
        else {
          // previousOperand holds the running total from the previous step, not the last parsed
          // operand.
          result = arithmeticalCalculator.calculate(previousOperand,
                                                    currentOperator,
                                                    operand,
                                                    vo.mustConvertEmptyValuesToZero());
        }
      }
      else if(isOperatorPart) {
        // An operator part only updates currentOperator, and the check below rewraps the unchanged
        // result. An expression that ends with an operator returns the value before it.
        currentOperator = calculationParts[i];
      }
      // Stops at the first result that is invalid or has no value and returns it, so the rest of
      // the expression is skipped. Otherwise the running value is wrapped as a constant so the
      // next step can treat it like any other operand.
      if(result.isValid() && result.getValue() != null) {
        previousOperand = new ConstantOperand(result.getValue().toString(), this.expressionsAuxiliarClassesFactory);
      }
      else {
        break;
      }

    }
    return result;
  }

  /**
   * Only even-index parts are operands. Each id is stored as both key and value so repeated ids
   * collapse, and the returned order follows Hashtable enumeration, not the expression.
   */
  public int[] getFieldsIdsOnExpressionOperands(ValueExpressionVO valueExpression) {
    Hashtable hashtableFieldsIds = new Hashtable();

    OperandParser operandParser = new OperandParser(this.expressionsAuxiliarClassesFactory);
    String[] calculationParts = StringUtils.split(valueExpression.getExpression(),
                                                  PARTS_SEPARATOR,
                                                  false,
                                                  false,false);
    Operand operand;

    Integer fieldId;
    for (int i = 0; i < calculationParts.length; i += 2) {
      operand = operandParser.parseOperand(calculationParts[i]);
      fieldId = operand.getReferencedFieldId();

      if (fieldId != null) {
        hashtableFieldsIds.put(fieldId, fieldId);
      }
    }
    int[] ids = this.parseHashtableElementsToArray(hashtableFieldsIds);
    return ids;
  }

  /**
   * Reads only parts 0 and 2 and returns zero, one or two ids; a field referenced by both operands
   * is listed once.
   */
  public int[] getFieldsIdsOnExpressionOperands(ValidationExpressionVO validationExpression) {
    String[] calculationParts = StringUtils.split(validationExpression.getExpression(),
                                                  PARTS_SEPARATOR,
                                                  false,
                                                  false,false);
    OperandParser operandParser = new OperandParser(this.expressionsAuxiliarClassesFactory);

    Operand operand1 = operandParser.parseOperand(calculationParts[0]);
    Operand operand2 = operandParser.parseOperand(calculationParts[2]);

    Integer operand1FieldId = operand1.getReferencedFieldId();
    Integer operand2FieldId = operand2.getReferencedFieldId();

    int[] fieldsIds;

    if (operand1FieldId == null && operand2FieldId == null) {
      fieldsIds = new int[0];
    } else if (operand1FieldId != null && operand2FieldId == null) {
      fieldsIds = new int[] {
          operand1FieldId.intValue()
          };
    } else if (operand1FieldId == null && operand2FieldId != null) {
      fieldsIds = new int[] {
          operand2FieldId.intValue()
          };
    } else { // both not null

      if (operand1FieldId.intValue() == operand2FieldId.intValue()) {
        fieldsIds = new int[] {
            operand1FieldId.intValue()
            };
      } else {
        fieldsIds = new int[] {
            operand1FieldId.intValue(), operand2FieldId.intValue()
            };
      }
    }
    return fieldsIds;
  }

  /**
   * Copies each value of the table into an int array of the same size; a value that is not an
   * Integer causes a ClassCastException.
   */
  int[] parseHashtableElementsToArray(Hashtable hashtableIds) {
    int[] idsArray = new int[hashtableIds.size()];
    Enumeration elements = hashtableIds.elements();
    int i = 0;
    while (elements.hasMoreElements()) {
      idsArray[i] = ((Integer) elements.nextElement()).intValue();
      i++;
    }
    return idsArray;
  }

}
