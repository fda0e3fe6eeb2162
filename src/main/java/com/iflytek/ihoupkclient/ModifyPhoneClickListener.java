/*
 * Dialog button handler that records a change-phone-number event with two analytics libraries,
 * then opens BackOrderConfirmActivity.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.weldabex.ui.home.activity.HomeActivity;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class ModifyPhoneClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	
	ModifyPhoneClickListener(OrderDataDialogMgr dialogMgr, Context context)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		MobclickAgent.onEvent(context,StringEventUnit.EventID_MODIFYPHONENUMBER);
		FlowerCollector.onEvent(context, StringEventUnit.EventID_MODIFYPHONENUMBER);
		Intent it =new Intent(context, BackOrderConfirmActivity.class);
		// Sets the extra "code_type" to 0 for BackOrderConfirmActivity to read.
		it.putExtra("code_type", 0);
		context.startActivity(it);
		// The launching screen is closed unless it is HomeActivity; in that case the context must
		// be an Activity, or the cast throws.
		if(!(context instanceof HomeActivity))
		{
			((Activity)context).finish();
		}
	}
}
