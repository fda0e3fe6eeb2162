/*
 * Keeps the month's traffic total up to date whenever connectivity changes, but only while the
 * static flag is set; it relies on ChallengePrefs already holding the earlier byte count.
 */
package com.iflytek.ihou.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import com.iflytek.challenge.entity.ChallengePrefs;
import com.iflytek.util.MonthCalculatedTraffic;

/**
 * 网络连接变化广播（android.net.conn.CONNECTIVITY_CHANGE）。
 * 登录或启动时在3G/联通网络下记录了本应用当前的流量并打开 trafficSavingActive；
 * 网络变化时把此后用掉的流量计入本月总流量，并重新记录当前值。
 */
public class ConnectionChangeBroadcast extends BroadcastReceiver {

	public static boolean trafficSavingActive = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!trafficSavingActive) {
			return;
		}
		ChallengePrefs prefs = ChallengePrefs.getInstance(context);
		int uid = android.os.Process.myUid();
		// Bytes this app's uid has received plus sent, as counted by TrafficStats.
		long currentData = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
		long total = new MonthCalculatedTraffic(context).getCurTrafficConsume();
		// Adds only the bytes used since the last record. Example: total 1000, stored 300, now 500
		// gives 1200; storing 500 next stops the next change from counting those bytes again.
		prefs.saveLong(MonthCalculatedTraffic.TOTAL_TRAFFIC_TAG, total + currentData - prefs.getCurrentData());
		prefs.setCurrentData(currentData);
	}
}
