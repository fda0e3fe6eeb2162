/*
 * A separate singleton of the same converter. All conversion is inherited, and its instance is not
 * shared with HanziToPinyin.
 */
package com.iflytek.util;

/**
 * Android 4.x 系统上使用的汉字转拼音，转换与HanziToPinyin相同
 */
public class HanziToPinyinVersionFour extends HanziToPinyin {

    private static HanziToPinyinVersionFour instance;

    public static synchronized HanziToPinyinVersionFour getInstance() {
        if (instance == null) {
            instance = new HanziToPinyinVersionFour();
        }
        return instance;
    }
}
