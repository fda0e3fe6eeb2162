/*
 * Opens the main screen when a push notification is tapped, passing on all of the broadcast's
 * extras.
 */
package com.iflytek.pushmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weldabex.ui.main.MainActivityGroup;

/**
 * 点击推送通知(com.iflytek.ihouclient_notificationclick)：带着通知的数据打开主界面，
 * 由MainActivityGroup.handleIntent按TYPEID/Announcements跳转。
 */
public class NotificationClickReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent main = new Intent(context, MainActivityGroup.class);
		if (intent.getExtras() != null) {
			main.putExtras(intent.getExtras());
		}
		// NEW_TASK is required to start an activity from a receiver's context; SINGLE_TOP reuses a
		// main screen already on top.
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startActivity(main);
	}
}
