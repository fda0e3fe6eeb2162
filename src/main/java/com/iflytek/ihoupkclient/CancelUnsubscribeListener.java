/*
 * Reports an unsubscribe as failed when its dialog is cancelled, for example by the back key. It
 * sends the hashId with the cancel-confirm URL to UnsubscribeUtil.unsubscribeFailed.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

import com.iflytek.http.request.ApiUrls;

class CancelUnsubscribeListener implements DialogInterface.OnCancelListener {
    final UnsubscribeUtil util;
    final String hashId;

    CancelUnsubscribeListener(UnsubscribeUtil util, final String hashId) {
        this.util = util;
        this.hashId = hashId;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        util.unsubscribeFailed(hashId, ApiUrls.getCancelUnsubscribeConfirmUrl());
    }
}
