/*
 * Dismiss callback for a CustomDialog. onDismiss has an empty body, so dismissing the dialog
 * triggers no follow-up work.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.CustomDialog;

class DialogDismissListener implements CustomDialog.IDismissListener {
    final AppreciateActivity activity;

    DialogDismissListener(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        // Do nothing
    }
}
