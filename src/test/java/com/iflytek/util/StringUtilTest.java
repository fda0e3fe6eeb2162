/*
 * Checks StringUtil's emptiness and format checks, how it restores server text for display, and
 * its test of whether a recorded time is older than an interval.
 */
package com.iflytek.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StringUtilTest {

	@Test
	public void emptinessAndFormatChecks() {
		assertTrue(StringUtil.isNullOrEmpty(null));
		assertTrue(StringUtil.isNullOrEmpty(""));
		// A single space counts as non-empty here; only isNullOrWhiteSpace treats whitespace as
		// blank.
		assertFalse(StringUtil.isNullOrEmpty(" "));
		assertTrue(StringUtil.isNullOrWhiteSpace(" \t"));
		assertFalse(StringUtil.isNullOrWhiteSpace(" a "));
		// A valid phone number has 11 digits and starts with 1; the ten-digit number and the one
		// starting with 2 both fail.
		assertTrue(StringUtil.isPhoneNumber("13812345678"));
		assertFalse(StringUtil.isPhoneNumber("1381234567"));
		assertFalse(StringUtil.isPhoneNumber("23812345678"));
		assertTrue(StringUtil.isEmailFormat("a.b@mail.example"));
		// An address whose domain has no dot is rejected.
		assertFalse(StringUtil.isEmailFormat("a.b@mail"));
	}

	@Test
	public void serverTextIsRestoredForDisplay() {
		// HTML entities are decoded, and null gives empty text, not null.
		assertEquals("Tom & \"Jerry\"", StringUtil.fromHttpToString("Tom &amp; &quot;Jerry&quot;").toString());
		assertEquals("", StringUtil.fromHttpToString(null).toString());
		// Each [temp] marker becomes a double quote.
		assertEquals("say \"hi\"", StringUtil.replaceSongName("say [temp]hi[temp]"));
		// 0.567 is 56.7 percent, which rounds to 57.
		assertEquals("57%", StringUtil.convertToPercentNum(0.567));
	}

	@Test
	public void recordTimeIntervals() {
		long day = 24 * 60 * 60 * 1000L;
		// A time one second old is within a day and gives false; one two days old is past it and
		// gives true; a null time also gives true.
		assertFalse(StringUtil.judgeRecordTimeInterval(String.valueOf(System.currentTimeMillis() - 1000), day));
		assertTrue(StringUtil.judgeRecordTimeInterval(String.valueOf(System.currentTimeMillis() - 2 * day), day));
		assertTrue(StringUtil.judgeRecordTimeInterval(null, day));
	}
}
