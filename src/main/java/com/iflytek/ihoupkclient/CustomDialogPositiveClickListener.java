/*
 * Positive button click: runs the dialog's positive listener with BUTTON_POSITIVE before
 * dismissing the target dialog. If the listener throws, the dialog stays open.
 */
package com.iflytek.ihoupkclient;

import android.app.Dialog;
import android.view.View;

class CustomDialogPositiveClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	final CustomDialog dialogToDismiss;
	
	CustomDialogPositiveClickListener(CustomDialog dialog, CustomDialog dialogToDismiss){
		this.dialog = dialog;
		this.dialogToDismiss = dialogToDismiss;
	}
	
	@Override
	public void onClick(View v) {
		dialog.positiveButtonClickListener.onClick(dialogToDismiss, Dialog.BUTTON_POSITIVE);
		dialogToDismiss.dismiss();
	}

}
