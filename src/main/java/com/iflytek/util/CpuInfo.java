/*
 * A shared singleton that treats any device reporting more than one available processor to the JVM
 * as powerful.
 */
package com.iflytek.util;

/**
 * CPU性能判断
 */
public class CpuInfo {

    private static CpuInfo instance;

    public static synchronized CpuInfo getInstance() {
        if (instance == null) {
            instance = new CpuInfo();
        }
        return instance;
    }

    /**
     * 多核CPU视为性能足够
     */
    public boolean isPowerful() {
        return Runtime.getRuntime().availableProcessors() > 1;
    }
}
