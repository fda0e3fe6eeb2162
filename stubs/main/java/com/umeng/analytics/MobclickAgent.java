// Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.umsdk:common), which the app
// imports. The served aar's classes fail bytecode verification on the JVM under Robolectric, so this
// replaces it: the calls the app makes are accepted and nothing is reported anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }
}
