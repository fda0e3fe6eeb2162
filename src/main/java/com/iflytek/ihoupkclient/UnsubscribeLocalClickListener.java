/*
 * On click, shows the progress dialog and calls unsubcribeLocal with mOrderNo, which
 * UnsubscribeQueryHttpListener fills only from a "0000" result.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class UnsubscribeLocalClickListener implements DialogInterface.OnClickListener {

    final UnsubscribeUtil util;

    UnsubscribeLocalClickListener(UnsubscribeUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.util.mActivity.showProgressDialog();
        this.util.unsubcribeLocal(this.util.mOrderNo);
    }
}
