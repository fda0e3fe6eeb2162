package com.iflytek.http;

/**
 * 流responseCode的监听器
 * 
 */
public interface ResponseCodeListener {
    /**
     * 
     * @param code
     *            当前流的responseCode
     */
    void onResponseCode(int code);
}
