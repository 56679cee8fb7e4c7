/*
 * Plain JUnit tests, with no Robolectric runner, for MBDateTool. They cover conversions both ways
 * between Gregorian and Persian date strings and Persian date validation. They also cover day of
 * week, adding days to a Gregorian date, and Split. The week of year is checked against java.time
 * for today's date.
 */
package ir.talnelio.mbweeker.tools;

import static ir.talnelio.mbweeker.tools.MBDateTool.DATE_GREGORIAN;
import static ir.talnelio.mbweeker.tools.MBDateTool.DATE_PERSIAN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;

public class MBDateToolTest {
    private final MBDateTool tool = new MBDateTool();

    @Test
    public void convertsBetweenGregorianAndPersian() {
        // The input may leave out leading zeros, while the converted output pads month and day to
        // two digits.
        assertEquals("1405/01/01", tool.Convert_Date("2026/3/21", DATE_GREGORIAN, DATE_PERSIAN));
        assertEquals("2026/03/21", tool.Convert_Date("1405/01/01", DATE_PERSIAN, DATE_GREGORIAN));
        // A Persian day after the 28th, which Convert_Date splits off and adds back.
        assertEquals("2026/09/22", tool.Convert_Date("1405/06/31", DATE_PERSIAN, DATE_GREGORIAN));
        assertEquals("1405/06/31", tool.Convert_Date("2026/09/22", DATE_GREGORIAN, DATE_PERSIAN));
        // Julian calendar dates, and Persian years before 474.
        assertEquals("1/01/01", tool.Convert_Date("622/03/19", DATE_GREGORIAN, DATE_PERSIAN));
        assertEquals("622/03/19", tool.Convert_Date("1/01/01", DATE_PERSIAN, DATE_GREGORIAN));
        // With the same calendar on both sides, the input comes back unchanged and unpadded.
        assertEquals("1405/6/31", tool.Convert_Date("1405/6/31", DATE_PERSIAN, DATE_PERSIAN));
    }

    @Test
    public void validatesPersianDates() {
        assertTrue(tool.IsValidDate("1405/06/31"));
        assertFalse(tool.IsValidDate("1405/13/01"));
        assertFalse(tool.IsValidDate("1405/07/31"));
        // 30 Esfand exists only in the leap years of the conversion's 2820-year cycle.
        assertTrue(tool.IsValidDate("1408/12/30"));
        assertFalse(tool.IsValidDate("1407/12/30"));
        // A date with only two parts is rejected.
        assertFalse(tool.IsValidDate("1405/01"));
    }

    @Test
    public void countsDaysAndWeeks() {
        // 1 Farvardin 1405 is 21 March 2026, a Saturday, so Saturday counts as day 1 and the
        // seventh day as 7.
        assertEquals(1, tool.GetDayOfWeek("1405/01/01"));
        assertEquals(7, tool.GetDayOfWeek("1405/01/07"));
        // The result crosses into the next year and is not padded: 30 December plus 5 days is
        // 2027/1/4.
        assertEquals("2027/1/4", tool.GetGregorianDateAfterNDay("2026/12/30", 5));

        // Weeks start on Saturday; the first one holds 1 Farvardin.
        LocalDate today = LocalDate.now();
        String persian = tool.Convert_Date(today.getYear() + "/" + today.getMonthValue() + "/"
                + today.getDayOfMonth(), DATE_GREGORIAN, DATE_PERSIAN);
        // Day one of the current Persian year is converted back to Gregorian so java.time can
        // count from it.
        String[] first = tool.Convert_Date(persian.split("/")[0] + "/01/01", DATE_PERSIAN,
                DATE_GREGORIAN).split("/");
        LocalDate start = LocalDate.of(Integer.parseInt(first[0]), Integer.parseInt(first[1]),
                Integer.parseInt(first[2]));
        // DayOfWeek values run Monday 1 to Sunday 7, so (value + 1) % 7 counts days since
        // Saturday: Saturday 6 gives 0, Sunday 7 gives 1, Friday 5 gives 6.
        long daysBefore = (start.getDayOfWeek().getValue() + 1) % 7;
        long days = ChronoUnit.DAYS.between(start, today);
        // If the year starts on a Saturday and today is 13 days later, the expected week is (13 +
        // 0) / 7 + 1 = 2.
        assertEquals((days + daysBefore) / 7 + 1, tool.GetWeekOfYear());
    }

    @Test
    public void splitsOnEveryDelimiterWithoutEmptyParts() {
        // Each character of "/-" is a delimiter, and the leading slash and doubled slash leave no
        // empty parts.
        assertArrayEquals(new String[]{"2020", "1", "5"}, MBDateTool.Split("/2020//1-5", "/-"));
    }
}
