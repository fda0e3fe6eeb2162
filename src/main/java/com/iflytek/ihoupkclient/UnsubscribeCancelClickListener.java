/*
 * Dialog button handler whose onClick is empty, so pressing it adds nothing to what the dialog
 * itself does.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class UnsubscribeCancelClickListener implements
        DialogInterface.OnClickListener {

    final UnsubscribeUtil util;

    UnsubscribeCancelClickListener(UnsubscribeUtil util) {
        this.util = util;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
