/*
 * Broadcast receiver that finishes the DetailedDivisionActivity passed to its constructor whenever
 * a broadcast it is registered for arrives.
 */
package com.iflytek.ihoupkclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActivityFinishReceiver extends BroadcastReceiver {
	final DetailedDivisionActivity	activity;

	ActivityFinishReceiver(DetailedDivisionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.activity.finish();
	}
}
