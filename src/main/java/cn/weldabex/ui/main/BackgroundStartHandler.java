/*
 * Handler that, whatever message it receives, logs a line and asks the owning MainActivityGroup to
 * start its background service.
 */
package cn.weldabex.ui.main;

import android.os.Handler;
import android.os.Message;

import com.iflytek.util.MusicLog;

class BackgroundStartHandler extends Handler {
	final MainActivityGroup activity;
	BackgroundStartHandler(MainActivityGroup group) {
		this.activity = group;
	}

	@Override
	public void handleMessage(Message msg) {
		MusicLog.printLog("new", "后台进程启动");
		activity.startBackgroundService();
	}
};
