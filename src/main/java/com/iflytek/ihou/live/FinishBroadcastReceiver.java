package com.iflytek.ihou.live;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the find-song screens for "com.iflytek.selectsong.success": once a song is picked
 * for the live room, the screen that registered it closes.
 */
public class FinishBroadcastReceiver extends BroadcastReceiver {

	/**
	 * The context must be an Activity; under any other context the cast throws ClassCastException.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		((Activity) context).finish();
	}
}
