/*
 * Cancels SettingColoringActivity's mTipCustomDialog when clicked; the field is read on each
 * click, so it must be non-null by then.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

class ColoringTipDialogCancelClickListener implements View.OnClickListener {

    final SettingColoringActivity activity;

    ColoringTipDialogCancelClickListener(SettingColoringActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.mTipCustomDialog.cancel();
    }

}
