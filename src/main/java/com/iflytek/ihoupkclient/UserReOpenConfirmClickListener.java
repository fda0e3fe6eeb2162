/*
 * Dialog button for the user reopen prompt; its click takes no action and only stores the dialog
 * manager.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;

class UserReOpenConfirmClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	
	UserReOpenConfirmClickListener(OrderDataDialogMgr dialogMgr)
	{
		this.dialogMgr = dialogMgr;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i) {}
}
