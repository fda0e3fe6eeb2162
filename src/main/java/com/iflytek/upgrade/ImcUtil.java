/*
 * Static helpers for disabling the keyguard, checking code and phone formats, formatting the time,
 * finding a running service and reading or writing one SharedPreferences file. openConfigFile must
 * be called before readConfigInfo or saveConfigInfo, since both use the static configPreferences
 * it sets, and each later call replaces that file for every caller.
 */
package com.iflytek.upgrade;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImcUtil {

    private static final int CODELENGTH = 6;
    private static SharedPreferences configPreferences;

    public static void cancelLockScreen(Context context, String tag) {
        KeyguardManager km = (KeyguardManager) context
                .getSystemService(android.content.Context.KEYGUARD_SERVICE);
        // A new KeyguardLock with the given tag is created on each call and disabled at once.
        KeyguardLock keyguardLock = km.newKeyguardLock(tag);
        keyguardLock.disableKeyguard();
    }

    public static boolean checkCodeFormate(String vCode) {
        // matches() requires the whole input to be exactly CODELENGTH (6) characters from the
        // class, so "aB3x9Z" passes and the five-character "abc12" fails.
        String regex = "[[a-z]|[A-Z]|[0-9]]{" + CODELENGTH + "}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(vCode);
        return matcher.matches();
    }

    public static boolean checkPhoneNoFormat(String vPhoneNo) {
        // Accepts an optional leading 0, a three-character prefix starting with 1, then exactly
        // eight digits; for example "13812345678" matches as 138 followed by 12345678.
        String regex = "^0{0,1}(1[3|5|8][0-9]|15[0-9])[0-9]{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(vPhoneNo);
        return matcher.matches();

    }

    public static String getDateString() {
        // hh is the 12-hour clock hour and no date part is included, so 13:05:09 and 01:05:09 both
        // give "010509".
        SimpleDateFormat df = new SimpleDateFormat("hhmmss");
        String date = df.format(new Date());
        return date;
    }


    public static boolean isServiceRunning(Context context, String class_name) {
        boolean isRunning = false;
        // ActivityManager ----->android.app
        // RunningServiceInfo ----->android.app.ActivityManager
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Requests up to Integer.MAX_VALUE entries so the list is not cut short; class_name must
        // be the fully qualified name to equal getClassName().
        List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(0x7FFFFFFF);

        if (infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).service.getClassName().equals(class_name)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    public static void openConfigFile(Context context, String vFileName) {
        configPreferences = context.getSharedPreferences(vFileName, Context.MODE_PRIVATE);
    }

    public static String readConfigInfo(String prefName, String defaultContent) {
        return configPreferences.getString(prefName, defaultContent);
    }

    public static void saveConfigInfo(String prefName, String value) {
        SharedPreferences.Editor configEditor = configPreferences.edit();
        configEditor.putString(prefName, value);
        // commit() writes synchronously, blocking the caller until the value is stored.
        configEditor.commit();
    }

}
