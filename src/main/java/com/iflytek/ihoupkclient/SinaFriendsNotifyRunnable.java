/*
 * Calls notifyDataSetChanged on the activity's adapter so the friend list redraws from its current
 * data.
 */
package com.iflytek.ihoupkclient;

class SinaFriendsNotifyRunnable implements Runnable {

    final SinaFriendsActivity activity;

    SinaFriendsNotifyRunnable(SinaFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.mAdapter.notifyDataSetChanged();
    }
}
