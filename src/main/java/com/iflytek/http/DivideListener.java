/*
 * Callback with no arguments; implementers receive no data about the divide.
 */
package com.iflytek.http;

/**
 * Divide相关的监听器
 * 
 */
public interface DivideListener {
    void onDivide();
}
