package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

/**
 * Dialog button handler that takes no action.
 */
class UnicomHomePageDialogClickListener implements DialogInterface.OnClickListener {

    final UnicomHomePageActivity activity;

    UnicomHomePageDialogClickListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
