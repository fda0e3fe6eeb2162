/*
 * Dialog click listener that completes the login flow through doAfterLoginSuccess, whichever
 * button index is passed in.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class LoginSuccessDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    LoginSuccessDialogListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.doAfterLoginSuccess();
    }
}
