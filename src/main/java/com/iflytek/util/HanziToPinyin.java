package com.iflytek.util;

public class HanziToPinyin {
}
