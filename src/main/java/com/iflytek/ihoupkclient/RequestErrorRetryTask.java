/*
 * Delayed retry posted by UnsubscribeRequestListener.requestError; it asks util for a verify code
 * again for the same hashId.
 */
package com.iflytek.ihoupkclient;

class RequestErrorRetryTask implements Runnable {
    final UnsubscribeRequestListener listener;

    RequestErrorRetryTask(UnsubscribeRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.util.getVerifyCode(listener.hashId);
    }
}
