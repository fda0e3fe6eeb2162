/*
 * Dialog button that opens the share menu through the dialog manager. When the context is an
 * OrderDataActivity, it first refreshes the user's data total and starts OrderDataSuccessActivity
 * with order_state 1 for a result under request code 1000.
 */
package com.iflytek.ihoupkclient;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.iflytek.ihou.app.App;

/**
 * <p>描述：分享菜单选项点击事件监听器</p>
 */
class ShareMenuClickListener implements DialogInterface.OnClickListener {
	final OrderDataDialogMgr dialogMgr;
	final Context context;

	ShareMenuClickListener(OrderDataDialogMgr dialogMgr, Context context) {
		super();
		this.dialogMgr = dialogMgr;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (context instanceof OrderDataActivity) {
			App.setTotalData(App.getLoginUserHashId());
			Intent intent = new Intent(context, OrderDataSuccessActivity.class);
			intent.putExtra("order_state", 1);
			((OrderDataActivity) context).startActivityForResult(intent, 1000);
		}
		// Runs for every context, not only OrderDataActivity, and after the success screen has
		// been launched.
		dialogMgr.showShareMenu(context);
	}
}
