// Stand-in for the speech SDK's RecognizerEngine (the maker's outside SDK, not available; its
// native engine is absent). Nothing is transferred, so the flow counts stay 0.
package com.iflytek.msc.recognizer;

import android.content.Context;

public class RecognizerEngine {

	public static boolean initialize(Context context, String appId) {
		return true;
	}

	public static boolean uninitialize() {
		return true;
	}

	public static int getFlowBytes(String type) {
		return 0;
	}
}
