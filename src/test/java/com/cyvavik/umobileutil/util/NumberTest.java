/*
 * Checks how Number reads loose text and prints itself. The plain toString drops spaces, reads a
 * comma as the decimal point, prints 1.5e7 without an exponent and 2.0 without ".0", and gives ""
 * for text with no number. toString(decimals, fixed) pads or cuts to the given decimals only when
 * fixed is true.
 */
package com.cyvavik.umobileutil.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NumberTest {

  @Test
  public void parsesLooseTextAndPrintsWithoutExponentOrEmptyDecimal() {
    // Both the inner and the outer spaces are dropped and the comma becomes the decimal point, so
    // " 1 234,5 " gives 1234.5.
    assertEquals("1234.5", new Number(" 1 234,5 ").toString());
    assertEquals("2", new Number(2.0).toString());
    assertEquals("15000000", new Number(1.5e7).toString());
    assertEquals("-0.0015", new Number(-0.0015).toString());
    assertEquals("", new Number("abc").toString());
  }

  @Test
  public void fixedDecimalsArePaddedOrTruncatedNotRounded() {
    assertEquals("1.50", new Number("1.5").toString(2, true));
    // Fixed mode cuts extra decimals instead of rounding, so 1.239 to two places is 1.23, not
    // 1.24. With fixed false the decimal count is ignored and all three decimals stay.
    assertEquals("1.23", new Number("1.239").toString(2, true));
    assertEquals("1.239", new Number("1.239").toString(2, false));
    assertEquals("-1.50", new Number(-1.5).toString(2, true));
    assertEquals("-0.3333333333333333", new Number(-1.0 / 3).toString(2, false));
    assertEquals("-10000000000.00", new Number(-1e10).toString(2, true));
    // Cutting -0.001 to two places drops the sign too, so the result is 0.00 rather than -0.00.
    assertEquals("0.00", new Number(-0.001).toString(2, true));
    // Zero decimals in fixed mode gives the integer with no decimal point.
    assertEquals("3", new Number(3).toString(0, true));
    assertEquals("", new Number("").toString(2, true));
  }
}
