package com.iflytek.util;

public class DensityUtil {
}
