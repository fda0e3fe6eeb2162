/*
 * Dialog button handler that, once the network check passes, submits an order through
 * OrderDataDialogMgr.orderUnicom. It passes its stored phone number plus App's logged-in user hash
 * id and product number.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.ihou.app.App;
import com.iflytek.util.Util;

class OrderUnicomClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	final String phoneNum;
	
	OrderUnicomClickListener(OrderDataDialogMgr dialogMgr, Context context, String phoneNum)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
		this.phoneNum = phoneNum;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
			// Goes ahead only with a connection and either 3GNET/UNINET or a Unicom provider;
			// otherwise it shows the provider toast and returns.
			if (!Util.isNetConnect(context)
					|| (!Util.is3GNETOrUNINET() && !Util
							.isUnicomProvider(context)))
			{
				ToastHelper.showTextToast(
						context,
						context.getResources().getString(
								R.string.provider_not_unicom));
				return;
			} else
			{
				dialogMgr.orderUnicom(context, phoneNum, App.getLoginUserHashId(), "", App.getProductNo());
			}
	}
}
