package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

/**
 * Button handler that does nothing beyond the dialog's own dismiss.
 */
class NoOpClickListenerB implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	
	NoOpClickListenerB(OrderDataDialogMgr dialogMgr)
	{
		this.dialogMgr = dialogMgr;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
