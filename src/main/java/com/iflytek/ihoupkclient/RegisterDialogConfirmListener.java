/*
 * Confirm-button handler for RegisterDialog: it reports BUTTON_POSITIVE to the dialog's
 * mButtonClickListener first and only then dismisses the dialog.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;
import android.view.View;

class RegisterDialogConfirmListener implements View.OnClickListener {
    
    final RegisterDialog dialog;
    
    RegisterDialogConfirmListener(RegisterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.mButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
