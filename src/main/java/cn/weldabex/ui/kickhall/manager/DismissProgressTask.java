/*
 * Closes the waiting progress bar of the activity held as the service's mContext, but only if it
 * exists and is showing. The listener is only used to reach that service, and the code casts
 * mContext to BaseActivity.
 */
package cn.weldabex.ui.kickhall.manager;

import cn.weldabex.ui.base.BaseActivity;

class DismissProgressTask implements Runnable {

	final SeekPlayerListener listener;
	
	DismissProgressTask(SeekPlayerListener l){
		listener = l;
	}
	
	@Override
	public void run() {
		if (((BaseActivity) (listener.service.mContext)).mWaitingProgressBar != null
				&& ((BaseActivity) (listener.service.mContext)).mWaitingProgressBar
						.isShowing()) {
			((BaseActivity) (listener.service.mContext)).mWaitingProgressBar
					.dismiss();
		}
	}

};
