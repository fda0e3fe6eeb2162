/*
 * On confirm, shows the progress dialog, starts the member unsubscribe through UnsubscribeUtil,
 * and then registers its broadcast receiver.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class UnsubscribeConfirmClickListener implements
        DialogInterface.OnClickListener {

    final UnsubscribeUtil util;

    UnsubscribeConfirmClickListener(UnsubscribeUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.util.mActivity.showProgressDialog();
        this.util.unsubcribeLeaguer();

        this.util.registerBroadCastReceiver();
    }

}
