package com.iflytek.http;

/**
 * A worker whose queued retries re-enter it through ReconnectRunnable and RetryRunnable.
 */
interface NetworkWorker {
    /**
     * May run again for each queued retry, so it should cope with repeated calls.
     */
    void process();
}
