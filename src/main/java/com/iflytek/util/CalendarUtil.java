/*
 * Parses a date string into a Calendar, returning null when parsing fails or the date falls
 * outside the allowed range.
 */
package com.iflytek.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarUtil {
	private CalendarUtil() {
	}

	/**
	 * @param strann
	 *            eg:2010-08-01
	 * @param formatScheme
	 *            eg:yyyy-MM-dd
	 */
	public static final Calendar parseCalendar(String strann, String formatScheme) {
		// Creates a new formatter on each call, using the default locale.
		return parseCalendar(strann, new SimpleDateFormat(formatScheme));
	}

	/**
	 * @param strann
	 *            eg:2010-08-01
	 * @param dateFormat
	 *            eg:new SimpleDateFormat("yyyy-MM-dd");
	 */
	public static final Calendar parseCalendar(String strann, DateFormat dateFormat) {
		Calendar calendar = null;// null if parameters error.
		try {
			Date date = dateFormat.parse(strann);
			calendar = Calendar.getInstance();
			calendar.setTime(date);

			// Both bounds are exclusive. Month index 12 rolls over under the default lenient
			// calendar, so the upper bound is 31 January 2101.
			Calendar beginCal = new GregorianCalendar(1900, 0, 1);
			Calendar endCal = new GregorianCalendar(2100, 12, 31);
			if (calendar.after(beginCal) && calendar.before(endCal)) {
				// Great!
			} else {
				calendar = null;
			}
		} catch (ParseException parseException) {
			// Ignore, return null.
		}
		return calendar;
	}
}
