/*
 * Drives the result screen's playback controls from player events: the seek bar, the timer label
 * and the play/pause button. The seek bar's maximum is the duration reported in onDuration, and
 * progress and timer text are based on it. Finishing and errors both clear the activity's PCM
 * player reference.
 */
package com.iflytek.ihoupkclient;

import com.iflytek.player.PlayerControl;
import com.iflytek.util.CaculateMp3Time;
import com.iflytek.util.MusicLog;

/**
 * 新录音的播放地址的播放监听
 */
class ResultPlayerListener implements PlayerControl {
	final ChallengeResultActivity activity;

	ResultPlayerListener(ChallengeResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpening2() {
		MusicLog.printLog("xinsheng", "public void onOpening()");
	}

	@Override
	public void onDuration(int time) {
		MusicLog.printLog("xinsheng", "public void onStarted()" + time);
		activity.mSeekBar.setMax(time);
		activity.mSeekBar.setProgress(0);
		activity.mPlayOrPauseBtn.setBackgroundResource(R.drawable.mplayer_pause_btn);

	}

	@Override
	public void onProgress2(int time) {
		activity.mSeekBar.setProgress(time);
		// The timer text comes from CaculateMp3Time.getLeftTime, given the duration and the
		// current position.
		activity.mTimerTv.setText(CaculateMp3Time.getLeftTime(activity.mSeekBar.getMax(), time));
	}

	@Override
	public void onResumed2() {
		MusicLog.printLog("xinsheng", "public void onResumed()");
		activity.mPlayOrPauseBtn.setBackgroundResource(R.drawable.mplayer_pause_btn);

	}

	@Override
	public void onPaused2() {
		MusicLog.printLog("xinsheng", "public void onPaused()");
		activity.mPlayOrPauseBtn.setBackgroundResource(2130838123);
	}

	@Override
	public void onStopped2() {
		MusicLog.printLog("xinsheng", "public void onStopped()");
		activity.mSeekBar.setProgress(0);
		activity.mSeekBar.setEnabled(false);



	}

	@Override
	public void onFinished2() {
		MusicLog.printLog("xinsheng", "public void onFinished()");
		if (activity.mPcmPlayer != null) {
			// The PCM player is stopped before its reference is dropped, and the bar is then
			// pushed to its maximum.
			activity.mPcmPlayer.stop();
		}
		activity.mPcmPlayer = null;
		activity.mSeekBar.setProgress(activity.mSeekBar.getMax());
		// Message 0 is sent to the activity's delay handler 300 ms later.
		activity.mDelayHander.sendEmptyMessageDelayed(0, 300);

	}


	@Override
	public void reportError(int errcode, String errinfo) {
		MusicLog.printLog("xinsheng", "public void onErrorOccured()" + errcode);
		activity.mPcmPlayer = null;
		activity.mSeekBar.setProgress(0);
		// The timer is reset to the value for position 0, and the bar is disabled.
		activity.mTimerTv.setText(CaculateMp3Time.getLeftTime(activity.mSeekBar.getMax(), 0.0));
		activity.mPlayOrPauseBtn.setBackgroundResource(2130838123);
		activity.mSeekBar.setEnabled(false);



	}
	// AudioTrackPlayer does not send these.
	@Override
	public void onBuffering2(int percent) {
	}

	@Override
	public void onPrepare2() {
	}

	@Override
	public void onStarted2() {
	}

	@Override
	public void onError(int error) {
	}
}
