/*
 * Dismiss callback for an AppreciateActivity dialog; onDismiss is empty, so closing the dialog
 * triggers no further work.
 */
package com.iflytek.ihoupkclient;

class AppreciateDismissListener implements
        com.iflytek.util.CustomDialog.IDismissListener {

    final AppreciateActivity activity;

    AppreciateDismissListener(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }

}
