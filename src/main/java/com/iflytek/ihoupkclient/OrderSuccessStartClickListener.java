/*
 * Dialog button that refreshes the logged-in user's data total and opens OrderDataSuccessActivity
 * with order_state 2, without waiting for a result.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.weldabex.ui.home.activity.HomeActivity;

import com.iflytek.ihou.app.App;

class OrderSuccessStartClickListener implements DialogInterface.OnClickListener {
	final OrderDataDialogMgr dialogMgr;
	final Context context;

	OrderSuccessStartClickListener(OrderDataDialogMgr dialogMgr, Context context) {
		super();
		this.dialogMgr = dialogMgr;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		App.setTotalData(App.getLoginUserHashId());

		Intent intent = new Intent(context, OrderDataSuccessActivity.class);
		intent.putExtra("order_state",2);
		// The activity is started with plain startActivity, but the finish below still requires
		// the context to be an Activity unless it is HomeActivity.
		context.startActivity(intent);
		if (!(context instanceof HomeActivity)) {
			((Activity) context).finish();
		}
	}
}
