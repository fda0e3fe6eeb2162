// Stand-in for the speech SDK's LogMonitor (the maker's outside SDK, not available): the session log
// goes to the Android log only.
package com.iflytek.msc.util;

import android.content.Context;

public class LogMonitor {

	public static void reset() {
	}

	public static void mark(String event, boolean start) {
		DebugLog.log(event);
	}

	public static void log(String tag, String msg) {
		DebugLog.log(tag + msg);
	}

	public static void recordLatency(long millis) {
		DebugLog.log("latency " + millis);
	}

	public static void save(Context context, String prefix) {
	}
}
