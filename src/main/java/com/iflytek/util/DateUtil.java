/*
 * Parses server timestamps, in the JSON "/Date(millis±hhmm)/" form or as plain date strings, and
 * reformats them into several display patterns. Input that cannot be parsed is returned unchanged.
 */
package com.iflytek.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期格式转换。服务器的JSON时间为 "/Date(毫秒+0800)/"，也接受 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil {

    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private static Date parse(String time) {
        if (StringUtil.isNullOrWhiteSpace(time)) {
            return null;
        }
        Matcher m = JSON_DATE.matcher(time.trim());
        if (m.matches()) {
            // The millisecond count is absolute, so the optional offset in group 2 is not needed
            // to build the Date.
            return new Date(Long.parseLong(m.group(1)));
        }
        String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd" };
        // Patterns are tried in order and the first successful parse wins. Because
        // SimpleDateFormat.parse accepts a prefix, a string with extra trailing text can still
        // match an earlier pattern.
        for (String p : patterns) {
            try {
                return new SimpleDateFormat(p).parse(time.trim());
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        // Null or blank input also comes back as given; for example, formatTime(null) returns
        // null.
        return date == null ? time : new SimpleDateFormat(pattern).format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatTime2(String time) {
        return format(time, "yyyy.MM.dd");
    }

    public static String formatJsonTime2(String time) {
        return format(time, "yyyy-MM-dd");
    }

    public static String formatJsonTime3(String time) {
        return format(time, "MM-dd HH:mm");
    }
}
