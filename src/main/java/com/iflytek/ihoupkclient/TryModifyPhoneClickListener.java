/*
 * Dialog button that logs the modify-phone-number event to both analytics services, opens
 * BackOrderConfirmActivity with code_type 1 and then finishes the current screen.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class TryModifyPhoneClickListener implements DialogInterface.OnClickListener
{
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	
	TryModifyPhoneClickListener(OrderDataDialogMgr dialogMgr, Context context)
	{
		this.dialogMgr = dialogMgr;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int id)
	{
		MobclickAgent.onEvent(context,StringEventUnit.EventID_MODIFYPHONENUMBER);
		
		FlowerCollector.onEvent(context,StringEventUnit.EventID_MODIFYPHONENUMBER);
		Intent it =new Intent(context, BackOrderConfirmActivity.class);
		it.putExtra("code_type", 1);
		// The new screen is started before the cast that finishes the caller, so context must be
		// an Activity or a ClassCastException follows the launch.
		context.startActivity(it);
		((Activity) context).finish();
	}
}
