/*
 * Runnable that shows, as a toast on the division activity, the failure message for getting a
 * room's address.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;

class ShowToastRunnable implements Runnable {
    final DetailedDivisionActivity activity;

    ShowToastRunnable(DetailedDivisionActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ToastHelper.showTextToastOnUi(activity, activity.getString(R.string.msg_get_ip_from_room_failure));
    }
}
