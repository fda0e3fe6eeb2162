/*
 * Cancels the activity's mOpenColoringCustomDialog on click; the field is read at click time, so
 * it must be assigned before the button can be pressed.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class ColoringOpenDialogCancelClickListener implements
        android.view.View.OnClickListener {

    final SettingColoringActivity activity;

    ColoringOpenDialogCancelClickListener(SettingColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mOpenColoringCustomDialog.cancel();
    }
}
