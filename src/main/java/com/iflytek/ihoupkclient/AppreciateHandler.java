/*
 * Dispatches messages for AppreciateActivity by code: 256 ends through onFinished, 257 passes arg1
 * to updateProgress, and 1 makes the send-flower button clickable again. Other codes are ignored.
 */
package com.iflytek.ihoupkclient;

import android.os.Handler;
import android.os.Message;

class AppreciateHandler extends Handler {
    final AppreciateActivity activity;

    AppreciateHandler(AppreciateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 256:
                activity.onFinished();
                break;
            case 257:
                activity.updateProgress(msg.arg1);
                break;
            case 1:
                activity.mSendFlowerBtn.setClickable(true);
                break;
        }
    }
}
