/*
 * Confirm handler for the open-ring dialog: it cancels mOpenColoringCustomDialog, then calls
 * requestOpenDiyRing with the number currently typed into mPhonenumberEdt and the ringId fixed at
 * construction.
 */
package com.iflytek.ihoupkclient;

import android.view.View;

/**
 * 开启自己的形象铃声方法
 * 
 * 
 */
class SettingColoringOpenDiyListener implements View.OnClickListener {

    final SettingColoringActivity activity;
    
    final String ringId;

    SettingColoringOpenDiyListener(SettingColoringActivity act, String id) {
        this.activity =  act;
        ringId = id;
    }

    @Override
    public void onClick(View v) {
        activity.mOpenColoringCustomDialog.cancel();
        activity.requestOpenDiyRing(activity.mPhonenumberEdt.getText().toString(), ringId);
    }
}
