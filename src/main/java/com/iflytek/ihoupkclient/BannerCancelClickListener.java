/*
 * Dialog cancel-button handler that logs the tap and passes it on to the cancel listener held by
 * the shared OrderDataDialogMgr.
 */
package com.iflytek.ihoupkclient;

import android.content.DialogInterface;
import android.util.Log;

class BannerCancelClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	
	BannerCancelClickListener(OrderDataDialogMgr dialogMgr)
	{
		this.dialogMgr = dialogMgr;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		Log.v("bannerlog", "creatBanner  取消");
		// The manager's listener field may be null; the tap then does nothing beyond the log line.
		if (dialogMgr.mTrafficDialogCancelListener != null)
		{
			dialogMgr.mTrafficDialogCancelListener.onCancel();
		}
	}
}
