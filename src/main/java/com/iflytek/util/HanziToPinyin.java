/*
 * Converts text into a space-separated token string. Each Chinese character becomes its toneless
 * pinyin via pinyin4j, while runs of other non-space characters are kept as words. One shared
 * instance holds the output format.
 */
package com.iflytek.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class HanziToPinyin {

    private static HanziToPinyin instance;

    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    protected HanziToPinyin() {
        // Tones are dropped, so readings come back as plain letters such as "zhang" rather than a
        // form with a tone number.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static synchronized HanziToPinyin getInstance() {
        if (instance == null) {
            instance = new HanziToPinyin();
        }
        return instance;
    }

    /**
     * 每个汉字转为一个拼音词，其他字符按空格分词，词之间以空格分隔，如"张三 ab"为"zhang san ab"
     */
    public String getWholeTokenString(String input) {
        StringBuilder sb = new StringBuilder();
        boolean inWord = false;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // 格式固定，不会发生
            }
            if (pinyins != null && pinyins.length > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                // Only the first reading is used for characters with several pronunciations.
                sb.append(pinyins[0]);
                inWord = false;
            } else if (Character.isWhitespace(c)) {
                inWord = false;
            } else {
                // Tracing "张三 ab": "zhang", then " san"; the space only ends the word state, 'a'
                // gets a separator, and 'b' continues the word, giving "zhang san ab".
                if (!inWord && sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(c);
                inWord = true;
            }
        }
        return sb.toString();
    }
}
