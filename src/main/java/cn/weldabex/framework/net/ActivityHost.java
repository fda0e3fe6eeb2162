/*
 * Receives an HTTP result together with the caller's request code.
 */
package cn.weldabex.framework.net;

/**
 * HTTP请求结果的回调
 */
public interface ActivityHost {

    void onResult(int requestCode, HttpResult result);
}
