/*
 * Negative button click: calls the dialog's negative listener with BUTTON_NEGATIVE and the target
 * dialog, then dismisses that dialog. The listener therefore runs while the dialog is still open.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.view.View;

class CustomDialogNegativeClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	final CustomDialog dialogToDismiss;
	
	CustomDialogNegativeClickListener(CustomDialog dialog, CustomDialog dialogToDismiss){
		this.dialog = dialog;
		this.dialogToDismiss = dialogToDismiss;
	}
	
	@Override
	public void onClick(View v) {
		dialog.negativeButtonClickListener.onClick(dialogToDismiss, Dialog.BUTTON_NEGATIVE);
		dialogToDismiss.dismiss();
	}

}
