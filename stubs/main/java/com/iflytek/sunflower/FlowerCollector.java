// Stand-in for the maker's analytics SDK class FlowerCollector, which is not available. The calls
// the app makes are accepted and nothing is reported anywhere.
package com.iflytek.sunflower;

import android.content.Context;

import java.util.HashMap;

public class FlowerCollector {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
    }

    public static void setCaptureUncaughtException(boolean capture) {
    }
}
