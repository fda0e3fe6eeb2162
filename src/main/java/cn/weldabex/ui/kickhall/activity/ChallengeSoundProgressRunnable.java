/*
 * Runs on the UI thread and shows mixing progress in the waiting dialog as a percentage of the
 * mixer's total size.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class ChallengeSoundProgressRunnable implements Runnable {
	final ChallengeSoundListener listener;
	private int count;

	ChallengeSoundProgressRunnable(
			ChallengeSoundListener challengeSoundListener, int count) {
		this.listener = challengeSoundListener;
		this.count = count;
	}

	@Override
	public void run() {
		if (count < 0) {
			count = 0;
		}
		
		count = Math.round(count * 10) / 10;

		if(listener.activity.mWaitingProgressBar != null)
		{
			// Integer math, so count 250 of a total size of 1000 shows 25%; getTotalSize() must
			// not be zero.
			listener.activity.mWaitingProgressBar.setMessage(listener.activity.getString(R.string.tuning_aide_title) + " " + count * 100 / listener.activity.mMutilSoundMgr.getTotalSize() + "%");
		}
	}
}
