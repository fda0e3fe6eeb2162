package com.iflytek.ihoupkclient;

/**
 * Retry the request if the verify code is empty
 */
/* package */class EmptyCodeRetryTask implements Runnable {
    final UnsubscribeRequestListener listener;

    EmptyCodeRetryTask(UnsubscribeRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // This restarts the same request, and the counter in util is not touched here.
        listener.util.getVerifyCode(listener.hashId);
    }
}
