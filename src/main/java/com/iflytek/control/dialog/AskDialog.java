/*
 * Builds one AlertDialog in the constructor with a positive and a negative button whose click
 * handlers forward to the listener; show, dismiss and setMessage all act on that same dialog.
 */
package com.iflytek.control.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带确定、取消两个按钮的询问对话框
 */
public class AskDialog {

	private AlertDialog mDialog;

	/**
	 * Read at click time, so it can be set after construction; while it is null, a button click
	 * only closes the dialog.
	 */
	private AskDialogListener mListener;

	public AskDialog(Context context, String title, String message) {
		mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onAskDialogConfirm();
						}
					}
				}).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.onAskDialogCancel();
						}
					}
				}).create();
	}

	public void setMessage(String message) {
		mDialog.setMessage(message);
	}

	public void setListener(AskDialogListener listener) {
		mListener = listener;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
