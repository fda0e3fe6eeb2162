/*
 * Closes the tip dialog of AppreciateActivity when its cancel button is clicked, by calling cancel
 * on the activity's mTipCustomDialog.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 打赏点击取消按钮监听
 * 
 */
class AppreciateCancelListener implements View.OnClickListener {

    final AppreciateActivity activity;

    AppreciateCancelListener(AppreciateActivity activit) {
        activity = activit;
    }

    @Override
    public void onClick(View v) {
        activity.mTipCustomDialog.cancel();
    }
}
