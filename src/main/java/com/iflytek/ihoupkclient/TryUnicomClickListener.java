/*
 * Dialog button handler that, once the network check passes, submits a trial order through
 * OrderDataDialogMgr.tryUnicom. It passes its stored phone number plus App's logged-in user hash
 * id and product number.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.App;
import com.iflytek.util.Util;

class TryUnicomClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	final String phoneNum;
	
	TryUnicomClickListener(OrderDataDialogMgr dialogMgr, Context context, String phoneNum)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
		this.phoneNum = phoneNum;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		// The operands are swapped compared with OrderUnicomClickListener, but the condition is
		// the same: a connection plus a Unicom provider or 3GNET/UNINET.
		if (!Util.isNetConnect(context)
				|| (!Util.isUnicomProvider(context) && !Util.is3GNETOrUNINET()))
		{
			ToastHelper.showTextToast(
					context,
					context.getResources().getString(
							R.string.provider_not_unicom));
			return;
		} else
		{
			dialogMgr.tryUnicom(context, phoneNum, App.getLoginUserHashId(), "", App.getProductNo());
		}
	}
}
