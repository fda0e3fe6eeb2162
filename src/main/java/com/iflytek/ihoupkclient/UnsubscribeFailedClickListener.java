/*
 * On click, passes the stored mOrderNo and the cancel-unsubscribe first-confirm URL from ApiUrls
 * to UnsubscribeUtil.unsubscribeFailed.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

import com.iflytek.http.request.ApiUrls;

class UnsubscribeFailedClickListener implements
        DialogInterface.OnClickListener {

    final UnsubscribeUtil util;

    UnsubscribeFailedClickListener(UnsubscribeUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.util.unsubscribeFailed(this.util.mOrderNo,
                ApiUrls.getCancelUnsubscribeFirstConfirmUrl());

    }
}
