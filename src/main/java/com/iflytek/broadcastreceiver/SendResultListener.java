/*
 * The callback pair SendReceiver calls with a send's outcome.
 */
package com.iflytek.broadcastreceiver;

/**
 * 发送结果监听
 */
public interface SendResultListener {
    void onSendSuccess();
    void onSendFailed();
}
