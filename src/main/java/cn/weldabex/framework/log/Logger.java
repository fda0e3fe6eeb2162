/*
 * Static wrappers over android.util.Log. Each message goes through String.valueOf, so a null
 * message is logged as the text "null" rather than passed to Log as null.
 */
package cn.weldabex.framework.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
