package com.iflytek.util;

public class TripleDESUtils {
}
