// Stand-in for the speech SDK's DebugLog (the maker's outside SDK, not available).
package com.iflytek.msc.util;

import android.util.Log;

public class DebugLog {

	public static void log(String msg) {
		Log.d("MSC", String.valueOf(msg));
	}
}
