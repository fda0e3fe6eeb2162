/*
 * Fills in SeekManager.seekService when the bind made in SeekManager.start completes, and clears
 * it when the service disconnects. In both connect branches, the service gets the manager's
 * current activity as its mContext.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.weldabex.framework.log.Logger;

class SeekServiceConnection implements ServiceConnection {

	final SeekManager owner;
	
	SeekServiceConnection(SeekManager o){
		owner = o;
	}
	
	@Override
	public void onServiceConnected(ComponentName service, IBinder binder) {
		Logger.d("SeekManager", "onServiceConnected >>>>>>>>>>");
		// The binder is expected to be a SeekBinder; any other type would make this cast throw.
		owner.seekService = ((SeekBinder) binder).getService();
		if (owner.handler != null) {
			owner.seekService.mContext = owner.activity;
			// 通知观察者
			owner.handler.sendEmptyMessage(0);
		} else {
			owner.seekService.mContext = owner.activity;
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.d("SeekManager", "onServiceDisconnected >>>>>>>>>>");
		// Methods such as isPlaying, stop and togglePlayPause check for null, so after this they
		// do nothing or return false.
		owner.seekService = null;
	}

}
