package com.iflytek.ihou.live;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the live room which song was picked on the find-song screens: broadcasts
 * "com.iflytek.selectsong.success" with the resource number, which PkLiveActivityReceiver reads
 * and FinishBroadcastReceiver answers by closing the find-song screens.
 */
public class SelectSongBroadcaster {

	private Context context;
	private String resourceNo;

	public SelectSongBroadcaster(Context context, String resourceNo) {
		this.context = context;
		this.resourceNo = resourceNo;
	}

	/**
	 * Each call sends a new broadcast to every registered receiver, and resourceNo is sent as
	 * given, null included.
	 */
	public void sendSelectSuccess() {
		Intent intent = new Intent("com.iflytek.selectsong.success");
		intent.putExtra("selectsong_resourceno", resourceNo);
		context.sendBroadcast(intent);
	}
}
