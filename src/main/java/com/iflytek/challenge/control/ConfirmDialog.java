/*
 * An AlertDialog that Back cannot dismiss, with a positive button and, in modes 0 and 1 only, a
 * negative one; clicks go to the ConfirmCallback given to setCallback.
 */
package com.iflytek.challenge.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog extends AlertDialog  implements DialogInterface.OnClickListener{

	private ConfirmCallback callback;
	
	private int mode = 0;
	
	public ConfirmDialog(Context context, String title, String message, int mode) {
		super(context);
		
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		setButton(DialogInterface.BUTTON_POSITIVE,"确定", this);
		if (mode == 0 || mode == 1) {
			setButton(DialogInterface.BUTTON_NEGATIVE, "取消", this);
		}
		
		this.mode = mode;
	}
	
	public void setCallback(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// callback must be set before any click; other button values are ignored.
		switch (which) {
		case DialogInterface.BUTTON_NEGATIVE:
			callback.onCancel();
			return;
		case DialogInterface.BUTTON_POSITIVE:
			callback.onConfirm();
			
		}
	}

}
