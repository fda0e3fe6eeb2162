/*
 * Checks that parseCalendar reads a date in a given pattern into a Calendar, and returns null for
 * a date outside its range and for text that does not parse.
 */
package com.iflytek.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CalendarUtilTest {

	@Test
	public void parsesDatesInsideTheRangeAndRejectsTheRest() {
		Calendar c = CalendarUtil.parseCalendar("2012-08-01", "yyyy-MM-dd");
		assertEquals(2012, c.get(Calendar.YEAR));
		assertEquals(Calendar.AUGUST, c.get(Calendar.MONTH));
		// This date fits the pattern, so its null comes from the range rule.
		assertNull(CalendarUtil.parseCalendar("1900-01-01", "yyyy-MM-dd"));
		assertNull(CalendarUtil.parseCalendar("not a date", "yyyy-MM-dd"));
	}
}
