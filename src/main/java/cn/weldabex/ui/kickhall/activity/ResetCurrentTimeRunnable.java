/*
 * Sets the current-time label to the formatted total duration, so the display shows playback at
 * its end.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.util.CaculateMp3Time;

class ResetCurrentTimeRunnable implements Runnable {
	
	final ChallengeActivity activity;
	
	ResetCurrentTimeRunnable(ChallengeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {		
		activity.mCurrentTimeText.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat(activity.mTotalTimel));
	}

}
