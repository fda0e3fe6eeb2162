/*
 * Dialog button that refreshes the logged-in user's data total, then starts
 * OrderDataSuccessActivity with order_state 1 for a result under request code 1000. The context
 * must be an Activity, and it is finished afterwards unless it is HomeActivity.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.weldabex.ui.home.activity.HomeActivity;

import com.iflytek.ihou.app.App;

/**
 * <p>描述：完成按钮点击事件</p>
 */
class OrderSuccessFinishClickListener implements DialogInterface.OnClickListener {
	final OrderDataDialogMgr dialogMgr;
	final Context context;

	OrderSuccessFinishClickListener(OrderDataDialogMgr dialogMgr, Context context) {
		super();
		this.dialogMgr = dialogMgr;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.setTotalData(App.getLoginUserHashId());
		Intent intent = new Intent(context, OrderDataSuccessActivity.class);
		intent.putExtra("order_state",1);
		((Activity) context).startActivityForResult(intent, 1000);
		// HomeActivity stays open; any other calling activity is finished after the launch.
		if (!(context instanceof HomeActivity)) {
			((Activity) context).finish();
		}
	}
}
