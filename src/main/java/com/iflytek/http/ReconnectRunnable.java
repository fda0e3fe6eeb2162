/*
 * Wraps a NetworkWorker so that running it calls the worker's process method.
 */
package com.iflytek.http;

class ReconnectRunnable implements Runnable {

    final NetworkWorker owner;

    ReconnectRunnable(NetworkWorker worker) {
        owner = worker;
    } //ReconnectRunnable()

    public void run() {
        owner.process();
    } //run()
} //class ReconnectRunnable
