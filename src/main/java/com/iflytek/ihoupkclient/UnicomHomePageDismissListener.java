/*
 * Dismiss callback for a UnicomHomePageActivity dialog; onDismiss is empty, so closing the dialog
 * does nothing more.
 */
package com.iflytek.ihoupkclient;

class UnicomHomePageDismissListener implements
        com.iflytek.util.CustomDialog.IDismissListener {

    final UnicomHomePageActivity activity;

    UnicomHomePageDismissListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
