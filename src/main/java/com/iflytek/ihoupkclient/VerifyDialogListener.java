/*
 * When the verify dialog is confirmed, sends the entered code to codeConfirm for this hashId,
 * dismisses the dialog, and then shows the progress dialog.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.DownLoadDialog;

class VerifyDialogListener implements DownLoadDialog.Dialogcallback {
    final UnsubscribeUtil util;
    final String hashId;

    VerifyDialogListener(UnsubscribeUtil util, final String hashId) {
        this.util = util;
        this.hashId = hashId;
    }

    @Override
    public void onClick(String verifyCode) {
        util.codeConfirm(hashId, verifyCode);
        util.mVerifyDialog.dismiss();
        util.mActivity.showProgressDialog();
    }
}
