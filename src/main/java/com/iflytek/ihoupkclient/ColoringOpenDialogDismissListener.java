/*
 * Dismiss callback for SettingColoringActivity's open-coloring dialog; onDismiss is empty, so
 * dismissal changes no state.
 */
package com.iflytek.ihoupkclient;

class ColoringOpenDialogDismissListener implements
        com.iflytek.util.CustomDialog.IDismissListener {

    final SettingColoringActivity activity;

    ColoringOpenDialogDismissListener(SettingColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }

}
