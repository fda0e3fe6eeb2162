/*
 * Runnable that LeaguerStatusCallback posts while the order is still pending, repeating the status
 * query for the same order id.
 */
package com.iflytek.ihoupkclient;

class LeaguerQueryRetryTask implements Runnable {
    final LeaguerStatusCallback callback;

    LeaguerQueryRetryTask(LeaguerStatusCallback leaguerStatusCallback) {
        this.callback = leaguerStatusCallback;
    }

    public void run() {
        callback.service.leaguerQuery(callback.orderId);
    }
}
