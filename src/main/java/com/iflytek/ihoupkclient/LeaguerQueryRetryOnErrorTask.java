/*
 * Runnable that LeaguerStatusCallback posts after a failed request, to send the same order status
 * query again for its order id.
 */
package com.iflytek.ihoupkclient;

class LeaguerQueryRetryOnErrorTask implements Runnable {
    final LeaguerStatusCallback callback;

    LeaguerQueryRetryOnErrorTask(LeaguerStatusCallback leaguerStatusCallback) {
        this.callback = leaguerStatusCallback;
    }

    public void run() {
        callback.service.leaguerQuery(callback.orderId);
    }
}
