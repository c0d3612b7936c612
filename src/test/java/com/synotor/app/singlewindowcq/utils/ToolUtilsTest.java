/*
 * Plain JUnit checks of ToolUtils date helpers, run without Robolectric. They cover week bounds
 * from Monday to Sunday, month bounds taken from the current clock, and turning several input
 * forms into yyyy-MM-dd.
 */
package com.synotor.app.singlewindowcq.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ToolUtilsTest {

    @Test
    public void weekRunsMondayToSunday() throws Exception {
        // 2018-03-13 is a Tuesday; a Sunday belongs to the week before it
        assertEquals("2018-03-12", ToolUtils.getFirstOfWeek("2018-03-13 09:59:47"));
        assertEquals("2018-03-18", ToolUtils.getLastOfWeek("2018-03-13 09:59:47"));
        // Late on Sunday 2018-03-18 still maps back six days to Monday 2018-03-12.
        assertEquals("2018-03-12", ToolUtils.getFirstOfWeek("2018-03-18 23:00:00"));
        assertEquals("2018-03-05", ToolUtils.getFirstOfWeek("2018-03-11 08:00:00"));
    }

    @Test
    public void monthBoundsAreThisMonth() {
        Calendar cal = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM").format(cal.getTime());
        assertEquals(month + "-01", ToolUtils.getFirstOfMonth());
        // getActualMaximum gives the month's length, from 28 to 31. In March, for example, the
        // expected value ends in "-31".
        assertEquals(month + "-" + cal.getActualMaximum(Calendar.DAY_OF_MONTH), ToolUtils.getLastOfMonth());
    }

    @Test
    public void datesAreParsedAndFormatted() {
        assertEquals("2018-03-13", ToolUtils.parseDate("2018-03-13 09:59:47"));
        assertEquals("2018-03-13", ToolUtils.parseDate("2018-03-13T09:59:47"));
        // Both the 14-digit and the 8-digit compact forms reduce to the date. Input that cannot be
        // read comes back unchanged, as "unknown" shows.
        assertEquals("2018-03-13", ToolUtils.parseToDate("20180313095947"));
        assertEquals("2018-03-13", ToolUtils.parseToDate("20180313"));
        assertEquals("unknown", ToolUtils.parseToDate("unknown"));
        // The expected day is formatted in the default time zone from the same milliseconds, so
        // the check holds in any zone.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1520905187000L));
        assertEquals(day, ToolUtils.dateToStr("1520905187000"));
        // null gives an empty string, and the literal text "null" and a blank string both count as
        // empty.
        assertEquals("", ToolUtils.parseDate(null));
        assertTrue(ToolUtils.isNullOrEmpty("null") && ToolUtils.isNullOrEmpty(" "));
    }
}
