package com.iflytek.util;

public class HanziToPinyinVersionFour {
}
