package com.iflytek.util;

public class BitmapStretcher {
}
