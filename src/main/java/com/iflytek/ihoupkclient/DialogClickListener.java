/*
 * Click listener bound to the home page activity; its onClick ignores every button and changes
 * nothing.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {

    final UnicomHomePageActivity activity;

    DialogClickListener(UnicomHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
