/*
 * Checks by example how ExpressionParser computes value expressions and checks validation
 * expressions, whose operands and operators are separated by "|". The calc, value, validate and
 * isTrue helpers build the VO objects, run a new parser over a factory with fixed texts, and
 * return its result. The asserted messages are built from the TEXTS values, so changing a text
 * changes these expectations. One test goes through ExpressionsController with an in-memory field
 * store, to check a field expression that reads the field it writes.
 */
package com.cyvavik.umobileutil.expressions;

import static org.junit.Assert.*;

import com.cyvavik.umobileutil.expressions.operand.field.ActivityFieldManipulator;
import com.cyvavik.umobileutil.expressions.operand.item.ItemAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.location.LocationAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.person.PersonAttributeRetriever;
import com.cyvavik.umobileutil.expressions.operand.task.TaskAttributeRetriever;
import com.cyvavik.umobileutil.expressions.result.ArithmeticalResult;
import com.cyvavik.umobileutil.expressions.result.BooleanResult;
import com.cyvavik.umobileutil.language.LanguageExpressionsRetriever;
import com.cyvavik.umobileutil.vo.ValidationExpressionVO;
import com.cyvavik.umobileutil.vo.ValueExpressionVO;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

/** Drives ExpressionParser the way ExpressionsController does, with constant operands only. */
public class ExpressionParserTest {

  /**
   * Keys the parser looks up; "Unknown operator" plus " ^", for example, becomes the message
   * "Unknown operator ^".
   */
  private static final Map<String, String> TEXTS = new HashMap<>();
  static {
    TEXTS.put("expressions.unknowOperatorLabel", "Unknown operator");
    TEXTS.put("expressions.messages.notNumericValues", "Not numeric");
    TEXTS.put("expressions.messages.activityExecutionNotAllowed", "Activity blocked");
    TEXTS.put("expressions.operand.mustBeLessThan", "must be less than");
    TEXTS.put("expressions.operand.notLessThan", "is not less than");
  }

  /** Supplies texts as the app's factory does; a null retriever means no texts at all. */
  private static ExpressionsClassesFactory factory(final boolean withTexts, final ActivityFieldManipulator fields) {
    // Only the language retriever and the field manipulator are supplied; the other retrievers are
    // null because no expression here reads items, locations, people or tasks.
    return new ExpressionsClassesFactory() {
      public LanguageExpressionsRetriever getLanguageExpressionsRetriever() {
        return !withTexts ? null : new LanguageExpressionsRetriever() {
          protected String findExpression(String key) {
            return TEXTS.get(key);
          }
        };
      }
      public ActivityFieldManipulator getActivityFieldManipulator() { return fields; }
      public ItemAttributeRetriever getItemAttributeRetriever() { return null; }
      public LocationAttributeRetriever getLocationAttributeRetriever() { return null; }
      public PersonAttributeRetriever getPersonAttributeRetriever() { return null; }
      public TaskAttributeRetriever getTaskAttributeRetriever() { return null; }
    };
  }

  /**
   * With emptyAsZero a blank operand counts as 0; without it a blank operand gives a blank result.
   */
  private static ArithmeticalResult calc(String expression, boolean emptyAsZero) {
    ValueExpressionVO vo = new ValueExpressionVO();
    vo.setExpression(expression);
    vo.setConvertEmptyValuesToZero(emptyAsZero);
    return new ExpressionParser(factory(true, null)).parseExpression(vo);
  }

  /**
   * Fails the test unless the result is valid, then returns its value as text.
   */
  private static String value(String expression) {
    ArithmeticalResult r = calc(expression, false);
    assertTrue(expression, r.isValid());
    return r.getValue().toString();
  }

  /**
   * An activity validation at the moment the activity starts; ifFalse chooses between blocking and
   * warning, and an empty customMessage keeps the generated message.
   */
  private static BooleanResult validate(String expression, int ifFalse, String customMessage) {
    ValidationExpressionVO vo = new ValidationExpressionVO();
    vo.setExpression(expression);
    vo.setObjectType(ValidationExpressionVO.ACTIVITY);
    vo.setMoment(ValidationExpressionVO.MOMENT_WHEN_INIT_ACTIVITY);
    vo.setWhatDoIfReturnsFalse(ifFalse);
    vo.setValidationMessage(customMessage);
    return new ExpressionParser(factory(true, null)).parseExpression(vo);
  }

  /**
   * Uses blocking with no custom message, and fails the test unless the result is valid.
   */
  private static boolean isTrue(String expression) {
    BooleanResult r = validate(expression, ValidationExpressionVO.IF_FALSE_MUST_BLOCK, "");
    assertTrue(expression, r.isValid());
    return r.isTrue();
  }

  @Test
  public void arithmeticRunsLeftToRightWithoutBinaryRoundingErrors() {
    // There is no operator precedence: (2 + 3) * 4 = 20, not 2 + 12 = 14.
    assertEquals("20.0", value("2|+|3|*|4"));
    // 0.1 + 0.2 must give exactly 0.3, which binary doubles would not.
    assertEquals("0.3", value("0.1|+|0.2"));
    assertEquals("1.25", value("1.5|-|0.25"));
    assertEquals("0.375", value("1.5|*|0.25"));
    assertEquals("3.5", value("7|/|2"));
    // A comma works as the decimal point: 3,5 + 1 = 4.5.
    assertEquals("4.5", value("3,5|+|1"));
  }

  @Test
  public void divisionByZeroGivesBlankValidResult() {
    // Dividing by zero gives a valid result with a blank value, not an error.
    assertEquals("", value("7|/|0"));
  }

  @Test
  public void emptyOperandGivesBlankUnlessConvertedToZero() {
    assertEquals("", value("|+|2"));
    // When blanks are converted, 0 + 2 = 2.0.
    assertEquals("2.0", calc("|+|2", true).getValue().toString());
  }

  @Test
  public void unknownArithmeticOperatorIsReported() {
    ArithmeticalResult r = calc("2|^|3", false);
    assertFalse(r.isValid());
    assertEquals("Unknown operator ^", r.getMessage());
  }

  @Test
  public void nonNumericArithmeticOperandIsReported() {
    ArithmeticalResult r = calc("a|+|2", false);
    assertFalse(r.isValid());
    // The message is the text followed by the operands and the operator in parentheses.
    assertEquals("Not numeric (a + 2)", r.getMessage());
  }

  @Test
  public void numbersAndDatesCompareNumerically() {
    assertTrue(isTrue("10|>|9"));
    // 5 and 5,0 compare as the same number.
    assertTrue(isTrue("5|=|5,0"));
    assertFalse(isTrue("5|<>|5"));
    assertFalse(isTrue("5|<|3"));
    assertTrue(isTrue("3|<=|3"));
    assertFalse(isTrue("2|>=|3"));
    // Dates in year-month-day form compare by date.
    assertTrue(isTrue("2020-01-02|>|2019-12-31"));
  }

  @Test
  public void textComparesExactlyAndBlankPassesOrdering() {
    assertTrue(isTrue("abc|<|abd"));
    // Text comparison is case-sensitive.
    assertFalse(isTrue("B|=|b"));
    // A blank left operand passes an ordering test.
    assertTrue(isTrue("|>|5"));
  }

  @Test
  public void failedBlockingValidationExplainsWhatIsRequired() {
    BooleanResult r = validate("5|<|3", ValidationExpressionVO.IF_FALSE_MUST_BLOCK, "");
    // The lines are the block prefix, the left operand, the required relation with a colon, and
    // the right operand; a validation that passes has an empty message.
    assertEquals("Activity blocked\n5\nmust be less than:\n3", r.getMessage());
    assertEquals("", validate("2|<|3", ValidationExpressionVO.IF_FALSE_MUST_BLOCK, "").getMessage());
  }

  @Test
  public void failedWarningValidationHasNoBlockPrefix() {
    BooleanResult r = validate("5|<|3", ValidationExpressionVO.IF_FALSE_MUST_SHOW_WARNING, "");
    // A warning uses the negated phrase and has no block prefix.
    assertEquals("5\nis not less than:\n3", r.getMessage());
  }

  @Test
  public void customValidationMessageReplacesGeneratedOne() {
    BooleanResult r = validate("5|<|3", ValidationExpressionVO.IF_FALSE_MUST_BLOCK, "Too big");
    assertTrue(r.isFalse());
    assertEquals("Too big", r.getMessage());
  }

  @Test
  public void unknownComparisonOperatorGivesInvalidResultWithMessage() {
    BooleanResult r = validate("5|~|3", ValidationExpressionVO.IF_FALSE_MUST_BLOCK, "");
    assertFalse(r.isValid());
    // A comparison with an unknown operator still carries the block prefix.
    assertEquals("Activity blocked\nUnknown operator ~", r.getMessage());
  }

  @Test
  public void aFieldExpressionReadingItsOwnFieldStopsOnceTheValueStaysTheSame() {
    final Map<Integer, String> values = new HashMap<>();
    values.put(10, "5");
    ExpressionsController controller = new ExpressionsController(factory(true, new ActivityFieldManipulator() {
      public String[] getAllValuesFromFieldId(int fieldId) { return new String[] { values.get(fieldId) }; }
      public String getFieldDescription(int fieldId) { return "Field " + fieldId; }
      public String getFieldValue(int fieldId, boolean formatted) { return values.get(fieldId); }
      public void setValueToField(int fieldId, String value) { values.put(fieldId, value); }
      public void hideField(int fieldId) { }
    }));
    ValueExpressionVO vo = new ValueExpressionVO();
    vo.setObjectType(3);
    vo.setObjectId(10);
    vo.setMoment(1);
    vo.setFieldId(10);
    // The expression reads field 10, the same field it writes: 5 * 1 gives 5.0, and recomputing
    // from 5.0 gives 5.0 again, so the value stays 5.0.
    vo.setExpression("$F{10}|*|1");
    controller.setValueExpressions(new ValueExpressionVO[] { vo });
    controller.setCurrentEditableFieldsIds(new int[] { 10 });
    controller.notifyFieldValueChanged(10); // the agent typed 5 into field 10
    assertEquals("5.0", values.get(10));
  }

  @Test
  public void missingTextsShowTheirKeys() {
    ValueExpressionVO vo = new ValueExpressionVO();
    vo.setExpression("2|^|3");
    // With no retriever, a missing text shows as its key wrapped in "???".
    assertEquals("???expressions.unknowOperatorLabel??? ^",
        new ExpressionParser(factory(false, null)).parseExpression(vo).getMessage());
  }
}
