/*
 * Runnable posted to the UI thread on seek release; it shows the owning activity's waiting
 * progress bar and prints any exception instead of throwing.
 */
package cn.weldabex.ui.kickhall.manager;

import cn.weldabex.ui.base.BaseActivity;

/**
 * 显示进度条显示
 */
class WaitingProgressRunnable implements Runnable
{
	final SeekBarChangeHandler owner;

	WaitingProgressRunnable(SeekBarChangeHandler handler)
	{
		owner = handler;
	}

	@Override
	public void run()
	{
		try {
			((BaseActivity) owner.service.mContext).mWaitingProgressBar.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
