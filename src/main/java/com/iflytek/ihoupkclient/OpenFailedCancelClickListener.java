package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

/**
 * Dialog button for the open-failed prompt; it calls the manager's traffic cancel listener when
 * one is set, otherwise the click does nothing.
 */
class OpenFailedCancelClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	
	OpenFailedCancelClickListener(OrderDataDialogMgr dialogMgr)
	{
		this.dialogMgr = dialogMgr;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		if (dialogMgr.mTrafficDialogCancelListener != null)
		{
			dialogMgr.mTrafficDialogCancelListener.onCancel();
		}
	}
}
