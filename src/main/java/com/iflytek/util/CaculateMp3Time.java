/*
 * Formats play positions as zero-padded m:s or h:m:s strings, from milliseconds or from seconds.
 */
package com.iflytek.util;

public class CaculateMp3Time {
	/**
	 * Gives "current / total"; for example, 65000 and 3725500 ms give "01:05 / 01:02:05".
	 */
	public static String getLeftTime(double total ,double currPosition) {
		return getMp3PlayStandardTimeFormat(currPosition) + " / " + getMp3PlayStandardTimeFormat(total);
	}
	public static String getMp3PlayStandardTimeFormat(double msc ) {
		// The cast binds before the division, so msc is truncated to whole ms and then to whole
		// seconds: 3725500 gives 3725 s, which is 1 h, 2 min and 5 s.
		int time = (int) msc/1000;
		int sec = time%60;
		int min = time/60;
		int hour = min/60;
		min = min % 60;
		String result = hour + "";
		if(result.length() < 2) {
			result =  "0" + result;
		}
		String result_ = min + "";
		if(result_.length() < 2) {
			result_ = "0" + result_;
		}
		String result__ = sec + "";
		if(result__.length() < 2) {
			result__ = "0" + result__;
		}
		// Zero hours are omitted, and hours above 99 print in full.
		if(result.equals("00")) {
			return result_ + ":" + result__;
		}
		return result + ":" + result_ + ":" + result__;
	}
	public static String getMp3PlayTimeFormatBySecend(double second ) {
		int time = (int) second;
		int sec = time%60;
		int min = time/60;
		int hour = min/60;
		min = min % 60;
		String result = hour + "";
		if(result.length() < 2) {
			result =  "0" + result;
		}
		String result_ = min + "";
		if(result_.length() < 2) {
			result_ = "0" + result_;
		}
		String result__ = sec + "";
		if(result__.length() < 2) {
			result__ = "0" + result__;
		}
		if(result.equals("00")) {
			return result_ + ":" + result__;
		}
		return result + ":" + result_ + ":" + result__;
	}
}
