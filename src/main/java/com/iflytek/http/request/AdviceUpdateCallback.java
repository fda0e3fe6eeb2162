/*
 * Notified when an app update ends or configuration is requested again.
 */
package com.iflytek.http.request;

public interface AdviceUpdateCallback {
	public void onCancelAdviceUpdate();
	public void onRetryRequestConfig();
}
