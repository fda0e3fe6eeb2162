package com.iflytek.util;

public class CpuInfo {
}
