/*
 * Dialog button that logs the open-save-traffic event to both analytics services. When the network
 * is connected and either Util.is3GNETOrUNINET holds or the SIM is Unicom, it asks the dialog
 * manager for the phone number under a fresh request id; otherwise it shows the no-network toast.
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

/**
 * <p>描述：获取流量事件监听器 2</p>
 */
class NewBannerSaveTrafficClickListener implements DialogInterface.OnClickListener {
	final OrderDataDialogMgr dialogMgr;
	final Context context;
	
	NewBannerSaveTrafficClickListener(OrderDataDialogMgr dialogMgr, Context context) {
		super();
		this.dialogMgr = dialogMgr;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(context, StringEventUnit.EventID_OPENSAVETRAFFIC);
        //移动端统计——开通流量包按钮
        FlowerCollector.onEvent(context,StringEventUnit.EventID_OPENSAVETRAFFIC);
		// A random UUID with its dashes removed, which leaves 32 hex characters, identifies this
		// request.
		String requestId = UUID.randomUUID().toString().replaceAll("-", "");
		if (Util.isNetConnect(context) && (Util.is3GNETOrUNINET()||
				Util.isUnicomProvider(context))) {
			dialogMgr.getNetPhoneNum(context, requestId, 1);
		} else {
			ToastHelper.showTextToast(context, context.getResources().getString(R.string.network_not_message));
		}
	}
}
