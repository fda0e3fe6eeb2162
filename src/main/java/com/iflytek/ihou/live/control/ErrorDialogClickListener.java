/*
 * Click handler that cancels the activity's errorDialog; the dialog must exist by the time of the
 * click, as it is used without a null check.
 */
package com.iflytek.ihou.live.control;

import android.view.View;

/**
 * 取消错误对话框
 */
class ErrorDialogClickListener implements View.OnClickListener {
    final PkLiveActivity activity;

    ErrorDialogClickListener(PkLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.errorDialog.cancel();
    }
}
