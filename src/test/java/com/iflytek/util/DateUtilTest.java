/*
 * Fixes the default time zone, then checks DateUtil's formatters on JSON dates and on plain date
 * text, including unparseable and null input.
 */
package com.iflytek.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateUtilTest {

	@Test
	public void serverTimesAreFormatted() {
		// The expected strings rely on this zone: 1367798889000 ms is 00:08:09 UTC, which is 08:08
		// on 2013-05-06 at GMT+8. The setting stays in force for the rest of the JVM.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		// "/Date(ms+zone)/" from JSON replies and plain "yyyy-MM-dd HH:mm:ss"
		assertEquals("2013-05-06", DateUtil.formatJsonTime2("/Date(1367798889000+0800)/"));
		assertEquals("05-06 08:08", DateUtil.formatJsonTime3("/Date(1367798889000+0800)/"));
		assertEquals("2013.05.06", DateUtil.formatTime2("2013-05-06 08:08:09"));
		assertEquals("2013-05-06 00:00:00", DateUtil.formatTime("2013-05-06"));
		// text that is no date is shown as it came
		assertEquals("soon", DateUtil.formatJsonTime3("soon"));
		// Null input comes back as null, not as an empty string.
		assertEquals(null, DateUtil.formatJsonTime2(null));
	}
}
