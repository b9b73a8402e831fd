/*
 * Checks ValuesValidator's text rules on one shared instance. Null or blank counts as empty. Digit
 * limits are tested on the value after it is read as a number. Each of the characters |^*=%[] is
 * detected and stripped.
 */
package com.cyvavik.umobileutil.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class ValuesValidatorTest {

  private final ValuesValidator validator = new ValuesValidator();

  @Test
  public void onlyNullAndBlankStringsAreEmpty() {
    assertTrue(validator.isEmptyValue(null));
    assertTrue(validator.isEmptyValue(" \t"));
    assertFalse(validator.isEmptyValue("x"));
    // A non-string such as the Integer 0 is not empty.
    assertFalse(validator.isEmptyValue(Integer.valueOf(0)));
  }

  @Test
  public void integerDigitsAreCountedOnTheParsedNumber() {
    // The integer part is counted after parsing. 1234.5 has four integer digits, over the limit of
    // 3. In 123,45 the comma ends the integer part at three digits. 0123 loses its leading zero
    // and also leaves three.
    assertTrue(validator.isIntegerAlgarismsCountGreaterThanMax("1234.5", 3));
    assertFalse(validator.isIntegerAlgarismsCountGreaterThanMax("123,45", 3));
    assertFalse(validator.isIntegerAlgarismsCountGreaterThanMax("0123", 3));
  }

  @Test
  public void decimalDigitsAreCountedOnTheParsedNumber() {
    // Decimals are counted the same way. 1.234 has three, which is over 2. 1.20 drops its trailing
    // zero and has one, which is not over 1. 12 has none, which is not over 0.
    assertTrue(validator.isDecimalAlgarismsCountGreaterThanMax("1.234", 2));
    assertFalse(validator.isDecimalAlgarismsCountGreaterThanMax("1.20", 1));
    assertFalse(validator.isDecimalAlgarismsCountGreaterThanMax("12", 0));
  }

  @Test
  public void invalidCharactersAreDetected() {
    for (char c : "|^*=%[]".toCharArray()) {
      assertTrue(String.valueOf(c), validator.containsInvalidCharacters("a" + c));
    }
    assertFalse(validator.containsInvalidCharacters("plain text-_.@"));
    // A null string counts as holding no invalid characters; it does not throw.
    assertFalse(validator.containsInvalidCharacters(null));
  }

  @Test
  public void invalidCharactersAreStripped() {
    // Only the listed characters are removed. Letters, digits and the single space stay in order,
    // giving abc1 x.
    assertEquals("abc1 x", validator.getStringWithoutInvalidCharacters("a|b=c[1]% ^x*"));
  }
}
