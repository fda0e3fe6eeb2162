/*
 * Dismiss callback for SettingColoringActivity's tip dialog; onDismiss is empty, so dismissal
 * triggers nothing further.
 */
package com.iflytek.ihoupkclient;

class ColoringTipDialogDismissListener implements
        com.iflytek.util.CustomDialog.IDismissListener {

    final SettingColoringActivity activity;

    ColoringTipDialogDismissListener(SettingColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
