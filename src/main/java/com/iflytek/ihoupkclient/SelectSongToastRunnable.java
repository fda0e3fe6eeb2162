/*
 * Runnable that shows the enter_room_error string as a toast through
 * ToastHelper.showTextToastOnUi, with the select-song activity as its context.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.challenge.control.ToastHelper;

class SelectSongToastRunnable implements Runnable {
    final SelectSongActivity activity;
    
    SelectSongToastRunnable(SelectSongActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        ToastHelper.showTextToastOnUi(activity, activity.getString(R.string.enter_room_error));
    }
}
