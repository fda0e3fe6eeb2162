package com.iflytek.util;

public class DateUtil {
}
