/*
 * Runnable whose run calls process on the NetworkWorker given at construction.
 */
package com.iflytek.http;

class RetryRunnable implements Runnable {

    final NetworkWorker owner;

    RetryRunnable(NetworkWorker worker) {
        owner = worker;
    } // RetryRunnable()

    public void run() {
        owner.process();
    } // run()
} // class RetryRunnable
