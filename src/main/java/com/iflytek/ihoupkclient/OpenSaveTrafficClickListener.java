/*
 * Dialog button handler that logs the open-save-traffic event with two analytics libraries and,
 * when the network check passes, requests the network phone number with order type 1.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.DialogInterface;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

class OpenSaveTrafficClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	
	OpenSaveTrafficClickListener(OrderDataDialogMgr dialogMgr, Context context)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		MobclickAgent.onEvent(context,StringEventUnit.EventID_OPENSAVETRAFFIC);
		FlowerCollector.onEvent(context, StringEventUnit.EventID_OPENSAVETRAFFIC);
			// A random UUID stripped of its hyphens, leaving 32 hex characters, handed to
			// getNetPhoneNum.
			String u = UUID.randomUUID().toString().replaceAll("-", "");
		if (!Util.isNetConnect(context)
				|| (!Util.is3GNETOrUNINET() && !Util.isUnicomProvider(context)))
		{
			// Unlike NetPhoneNumClickListener, this failure toast uses an inline literal instead
			// of a string resource.
			ToastHelper.showTextToast(context, "请切换到3GNET或者UNINET");
		} else
		{
                dialogMgr.getNetPhoneNum(context, u,  1);
		}
	}
}
