/*
 * Task that, when run, logs and asks the main activity group to cancel its stop timer.
 */
package cn.weldabex.ui.main;

import cn.weldabex.framework.log.Logger;

class StopDynamicRefreshRunnable implements Runnable {

	final MainActivityGroup group;

	StopDynamicRefreshRunnable(MainActivityGroup group) {
		super();
		this.group = group;
	}

	@Override
	public void run() {
		Logger.d("MainActivityGroup", "mCloseServiceRunnable Stop refresh dynamic");
		group.cancelStopTimer();
	}
}
