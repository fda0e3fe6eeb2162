package com.iflytek.util;

public class Base64 {
}
