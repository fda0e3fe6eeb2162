/*
 * Reacts to content changes by telling the ProxyManager singleton, when one exists, that the
 * network changed; the constructor also obtains the APNMgr singleton.
 */
package com.iflytek.util;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import com.iflytek.http.ProxyManager;

/**
 * 代理切换监控
 * 
 *
 */
public class APNChangeObserver extends ContentObserver {
	private APNMgr _apnMgr;
	
	/**
	 * 变更监控
	 * 
	 * @param context 上下文
	 * @param handler 消息处理
	 */
	public APNChangeObserver(Context context,Handler handler) {
		// The handler given here decides which thread onChange is delivered on.
		super(handler);
		_apnMgr = APNMgr.getInstance(context);
	}

	/**
	 * 通知监控是否可以发送
	 */
	@Override
	public boolean deliverSelfNotifications() {
		return super.deliverSelfNotifications();
	}
	
	/**
	 * 监控变更
	 */
	@Override
	public void onChange(boolean selfChange) {
		MusicLog.printLog("debug", "onChange(boolean selfChange)>>>>>");
		ProxyManager proxymgr = ProxyManager.getInstance();
		if (proxymgr != null) {
			proxymgr.onNetworkChanged();
		}
		super.onChange(selfChange);
	}

}
