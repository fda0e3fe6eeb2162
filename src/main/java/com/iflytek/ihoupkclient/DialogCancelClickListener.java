/*
 * Click listener that cancels the CustomDialog it was built with and calls no activity method,
 * unlike SendOrderSmsClickListener, which also sends the SMS.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

import com.iflytek.util.CustomDialog;

class DialogCancelClickListener implements android.view.View.OnClickListener {
    final AppreciateActivity activity;
    final CustomDialog dialog;

    DialogCancelClickListener(AppreciateActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
