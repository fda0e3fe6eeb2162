/*
 * Updates the playback time labels and progress bar for position nowTime, with the total duration
 * mTotalTimel as the bar's maximum.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.util.CaculateMp3Time;

class PlayTimeUpdateRunnable implements Runnable {
	
	final ChallengeActivity activity;
	final int nowTime;
	
	PlayTimeUpdateRunnable(ChallengeActivity activity, int nowTime) {
		super();
		this.activity = activity;
		this.nowTime = nowTime;
	}

	@Override
	public void run() {
		// Once the current label matches the total label, it is no longer overwritten and stays at
		// the end time.
		if (!activity.mCurrentTimeText.getText().equals(activity.mTotalTimeText.getText()))
		{
			activity.mCurrentTimeText.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat(nowTime));
		}
		
		// 时间
		activity.mTotalTimeText.setText(CaculateMp3Time.getMp3PlayStandardTimeFormat(activity.mTotalTimel));
		activity.mTimerProgressBar.setMax(activity.mTotalTimel);
		activity.mTimerProgressBar.setProgress(nowTime);
	}

}
