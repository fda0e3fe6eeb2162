/*
 * Click listener that cancels the dialog and then calls sendOrderSms on the activity, so the
 * dialog is gone before the SMS step starts.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.CustomDialog;

class SendOrderSmsClickListener implements android.view.View.OnClickListener {
    final AppreciateActivity activity;
    final CustomDialog dialog;

    SendOrderSmsClickListener(AppreciateActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
        activity.sendOrderSms();
    }
}
