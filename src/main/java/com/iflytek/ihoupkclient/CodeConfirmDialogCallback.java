/*
 * Passes the text the user confirms in a DownLoadDialog, with the stored order number, to
 * LeaguerPayActivity.codeConfirm.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.util.DownLoadDialog;

class CodeConfirmDialogCallback implements DownLoadDialog.Dialogcallback{
	
	final LeaguerPayActivity mActivity;
	final String mOrderNo;
	final DownLoadDialog mDialog;
	
	CodeConfirmDialogCallback(LeaguerPayActivity activity, String orderNo, DownLoadDialog dialog) {
		mActivity = activity;
		this.mOrderNo = orderNo;
		this.mDialog = dialog;
	}

	@Override
	public void onClick(String message) {
		// The confirmation is handed on before the dialog is dismissed.
		mActivity.codeConfirm(mOrderNo, message);
		mDialog.dismiss();
	}

}
