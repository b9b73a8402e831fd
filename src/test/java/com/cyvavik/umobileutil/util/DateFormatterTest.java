/*
 * Pins DateFormatter's conversions between Date and three string forms: the fixed-width internal
 * form, the view forms and the database form. Dates are built in the default time zone, so each
 * test writes and reads in the same zone.
 */
package com.cyvavik.umobileutil.util;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;
import org.junit.Test;

public class DateFormatterTest {

  private final DateFormatter formatter = new DateFormatter();

  /**
   * m is 1-based and becomes Calendar's 0-based month; clear() zeroes the milliseconds, so parsed
   * dates compare equal.
   */
  private static Date date(int y, int m, int d, int h, int min, int s) {
    Calendar c = Calendar.getInstance();
    c.clear();
    c.set(y, m - 1, d, h, min, s);
    return c.getTime();
  }

  @Test
  public void internalFormatIsFixedWidthAndReadsBack() {
    Date d = date(2024, 3, 5, 14, 30, 9);
    assertEquals("20240305143009", formatter.convertDateAndTimeToInternalFormat(d));
    // Only the date is kept: the time becomes 000000.
    assertEquals("20240305000000", formatter.convertDateToInternalFormat(d));
    assertEquals(d, formatter.convertInternalFormatToDateAndTime("20240305143009"));
  }

  @Test
  public void internalFormatIsShownInViewFormats() {
    assertEquals("05/03/2024 14:30", formatter.convertDateAndTimeValueToViewFormat("20240305143009"));
    assertEquals("05/03 14:30", formatter.convertDateAndTimeValueToViewFormatWithoutYear("20240305143009"));
    assertEquals("14:30", formatter.convertTimeValueToViewFormat("20240305143009"));
    // Input too short for the internal form gives an empty string.
    assertEquals("", formatter.convertDateAndTimeValueToViewFormat("2024"));
  }

  @Test
  public void dbFormatIsWrittenByPieces() {
    Date d = date(2024, 3, 5, 14, 30, 9);
    assertEquals("2024-03-05 14:30", formatter.convertDateToDBFormat(d, true, true));
    assertEquals("2024-03-05", formatter.convertDateToDBFormat(d, true, false));
    assertEquals("14:30", formatter.convertDateToDBFormat(d, false, true));
    assertEquals("", formatter.convertDateToDBFormat(null, true, true));
  }

  @Test
  public void dbFormatIsReadByDetectedPattern() {
    assertEquals(date(2024, 3, 5, 14, 30, 0), formatter.convertDBFormatToDate("2024-03-05 14:30"));
    // Leading and trailing spaces are ignored.
    assertEquals(date(2024, 3, 5, 0, 0, 0), formatter.convertDBFormatToDate(" 2024-03-05 "));
    // A time with no date falls on 1970-01-01.
    assertEquals(date(1970, 1, 1, 14, 30, 0), formatter.convertDBFormatToDate("14:30"));
    // Month and day must be written with two digits, so "2024-3-5" gives null.
    assertNull(formatter.convertDBFormatToDate("2024-3-5"));
  }

  @Test
  public void dbFormatWithRequestedPiecesMustMatchExactly() {
    // Asking for date and time rejects a string that has only a date.
    assertNull(formatter.convertDBFormatToDate("2024-03-05", true, true));
    assertEquals(date(2024, 3, 5, 0, 0, 0), formatter.convertDBFormatToDate("2024-03-05", true, false));
  }
}
