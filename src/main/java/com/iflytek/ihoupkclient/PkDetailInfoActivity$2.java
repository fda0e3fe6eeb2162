package com.iflytek.ihoupkclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver registered in onResume for the go-homepage action. It does nothing on receive.
 */
class PkDetailInfoActivity$2 extends BroadcastReceiver {

	final PkDetailInfoActivity activity;

	PkDetailInfoActivity$2(PkDetailInfoActivity pkdetailinfoactivity) {
		activity = pkdetailinfoactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
