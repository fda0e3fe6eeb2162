/*
 * Static string helpers: null-safe checks, HTML unescaping of server text, completing relative
 * avatar paths with the web service address, phone and email format checks, and building display
 * strings from fixed text.
 */
package com.iflytek.util;

import android.text.Html;
import android.text.Spanned;

import com.iflytek.ihou.app.App;

import java.util.regex.Pattern;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNullOrWhiteSpace(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static String getEmptyOrSrc(String str) {
        return str == null ? "" : str;
    }

    /**
     * 服务器返回的文本按html转义，显示前还原
     */
    public static Spanned fromHttpToString(String str) {
        return Html.fromHtml(getEmptyOrSrc(str));
    }

    public static Spanned SpanFromHtml(String html) {
        return Html.fromHtml(getEmptyOrSrc(html));
    }

    /**
     * 头像地址为相对路径时补全为服务器地址
     */
    public static String initUserPic(String pic) {
        if (isNullOrWhiteSpace(pic) || pic.startsWith("http://") || pic.startsWith("https://")) {
            return getEmptyOrSrc(pic);
        }
        return "http://" + App.getWebServiceAddress() + (pic.startsWith("/") ? pic : "/" + pic);
    }

    public static boolean isPhoneNumber(String phone) {
        // After trimming, accepts exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
        // digits.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    public static boolean isEmailFormat(String email) {
        return email != null
                && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    /**
     * 引号在解析时被替换成[temp]，显示前换回
     */
    public static String replaceSongName(String songName) {
        return songName == null ? null : songName.replace("[temp]", "\"");
    }

    public static String getSongName(String songName) {
        // The HTML-unescaped name is placed between two fixed characters. The next two methods
        // prepend fixed text to this result.
        return "\u300a" + fromHttpToString(songName) + "\u300b";
    }

    public static String getFinalScoreSongName(String songName) {
        return "\u6f14\u5531\u6b4c\u66f2\uff1a" + getSongName(songName);
    }

    public static String getNextSongName(String songName) {
        return "\u4e0b\u4e00\u9996\uff1a" + getSongName(songName);
    }

    public static String getRoomName(String roomName) {
        return fromHttpToString(roomName).toString();
    }

    /**
     * 等待挑战的麦序数
     */
    public static String getChallengeInfo(int count) {
        return "\u5f53\u524d\u6709" + count + "\u4e2a\u9ea6\u5e8f\u7b49\u5f85\u6311\u6218";
    }

    /**
     * 0.5 -> 50%
     */
    public static String convertToPercentNum(double rate) {
        // Rounds the percentage half up: 0.125 gives 12.5, which rounds to 13, so "13%".
        return Math.round(rate * 100) + "%";
    }

    /**
     * 距离记录时间是否已超过interval毫秒，记录时间无效时视为超过
     */
    public static boolean judgeRecordTimeInterval(String recordTime, long interval) {
        try {
            // recordTime is a millisecond timestamp as text. Null or non-numeric text throws
            // NumberFormatException, which counts as expired.
            return System.currentTimeMillis() - Long.parseLong(recordTime) > interval;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
