/*
 * Button handler for a dialog shown from AppreciateActivity; its click takes no action of its own,
 * so what happens next is left to the dialog itself.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class PermissionDeniedClickListener implements android.content.DialogInterface.OnClickListener {
    final AppreciateActivity activity;

    PermissionDeniedClickListener(AppreciateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
