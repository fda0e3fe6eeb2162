/*
 * Dialog button handler that passes a cancel click on to the dialog manager's traffic-dialog
 * cancel listener.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;
import android.util.Log;

/**
 * <p>描述：取消事件监听器</p>
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final OrderDataDialogMgr dialogMgr;
	
	CancelClickListener(OrderDataDialogMgr dialogMgr) {
		super();
		this.dialogMgr = dialogMgr;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Log.v("lucheng", "creatNewBanner  取消");
		// The cancel listener is optional; when none is set, the click only writes a log line.
		if (dialogMgr.mTrafficDialogCancelListener!=null) {
			dialogMgr.mTrafficDialogCancelListener.onCancel();
		}
	}
}
