/*
 * Runs on the UI thread and shows the tuning mix progress as a percentage of the mixer's total
 * size in the waiting dialog.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

class TuningAideProgressRunnable implements Runnable{
	final TuningAideSoundListener listener;
	int count;
	
	TuningAideProgressRunnable(TuningAideSoundListener tuningAideSoundListener,int count) {
		this.listener = tuningAideSoundListener;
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
			// Integer division, so count 30 of 120 shows 25%; the total size must not be zero.
			listener.activity.mWaitingProgressBar.setMessage(listener.activity.getString(R.string.tuning_aide_title) + " " + count * 100 / listener.activity.mMutilSoundMgr.getTotalSize() + "%");
		}
	}
}
