/*
 * Dialog button handler that, when the network check passes, asks OrderDataDialogMgr for the
 * network phone number with order type 1.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.util.Util;

import java.util.UUID;

class NetPhoneNumClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	
	NetPhoneNumClickListener(OrderDataDialogMgr dialogMgr, Context context)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// A random UUID with its hyphens removed, which leaves 32 hex characters, passed on to
		// getNetPhoneNum.
		String u = UUID.randomUUID().toString().replaceAll("-", "");
		// Blocks when there is no connection, or when neither 3GNET/UNINET nor a Unicom provider
		// is detected; either one of those is enough.
		if (!Util.isNetConnect(context)
				|| (!Util.is3GNETOrUNINET() && !Util.isUnicomProvider(context)))
		{
			ToastHelper.showTextToast(
					context,
					context.getResources()
							.getString(R.string.provider_not_unicom));
			return;
		} else
		{
			dialogMgr.getNetPhoneNum(context, u, 1);
		}
	}
}
