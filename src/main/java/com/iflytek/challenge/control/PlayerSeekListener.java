/*
 * Binds a SeekBar to playback: pressing the thumb pauses the player chosen by source, releasing it
 * seeks, and player callbacks set the bar's max, progress and enabled state. LocalMusic drives the
 * AudioTrackPlayer created with this object, WebMusic the musicPlayer controller, and each call
 * checks its player for null. setSeekBar and setSource must come first, since the callbacks and
 * both tracking methods dereference them.
 */
package com.iflytek.challenge.control;

import android.widget.SeekBar;

import com.iflytek.player.AudioTrackPlayer;
import com.iflytek.player.PlayerCallback;
import com.iflytek.player.PlayerControl;
import com.iflytek.player.PlayerController;
import com.iflytek.util.MusicLog;

public class PlayerSeekListener implements SeekBar.OnSeekBarChangeListener, PlayerCallback, PlayerControl {

	private PlayerController musicPlayer;
	private AudioTrackPlayer player = new AudioTrackPlayer();
	private SeekBar seekBar;
	private int progress;
	private MusicSource source;

	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
	}

	public void setSource(MusicSource source) {
		this.source = source;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Stores every change, by user or code, for onStopTrackingTouch to use.
		this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		MusicLog.printLog("seekdev", "onStartTrackingTouch");
		switch (source) {
		case LocalMusic:
			if (player != null) {
				if (player.isPlaying())
					player.pause();
			}
			break;
		case WebMusic:
			if (musicPlayer != null) {
				musicPlayer.pause();
			}
			break;

		}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Clamped below max, so a release at max 1000 seeks to 999; local seeks by the raw value,
		// web passes the same value to seekToPercent, and neither branch resumes playback.
		if (progress >= seekBar.getMax()) {
			progress = seekBar.getMax() - 1;
		}
		seekBar.setProgress(progress);
		switch (source) {
		case LocalMusic:
			if (player != null) {
				player.seekTo(progress);
			}
			break;
		case WebMusic:
			if (musicPlayer != null) {
				musicPlayer.seekToPercent(progress);
			}
			break;

		}

	}

	@Override
	public void onStarted2() {
	}

	@Override
	public void onFinished2() {
		MusicLog.printLog("musicdev", "public void onFinished()");
		if (player != null) {
			player.stop();
		}
		// The reference is dropped after stopping, so later local pauses and seeks do nothing.
		player = null;
		seekBar.setProgress(seekBar.getMax());
	}

	@Override
	public void onStopped2() {
		MusicLog.printLog("musicdev", "public void onStopped()");
		seekBar.setProgress(0);
		seekBar.setEnabled(false);

	}

	@Override
	public void onBuffering2(int percent) {
		MusicLog.printLog("musicdev", "public void onBuffering()" + percent);

	}

	@Override
	public void onError(int error_code) {
		switch (error_code) {
		default:
			return;
		}

	}

	@Override
	public void reportError(int error_code, String errorMsg) {
		MusicLog.printLog("musicdev", "public void onErrorOccured()" + error_code);
		// On error the local player is dropped and the bar is reset and disabled.
		player = null;
		seekBar.setProgress(0);
		seekBar.setEnabled(false);

	}
	@Override
	public void onPaused2() {
		MusicLog.printLog("musicdev", "public void onPaused()");
	}

	@Override
	public void onResumed2() {
		MusicLog.printLog("musicdev", "public void onResumed()");
	}

	@Override
	public void onProgress2(int position) {
		seekBar.setProgress(position);
	}

	@Override
	public void onOpening2() {
		MusicLog.printLog("musicdev", "public void onOpening()");
	}

	@Override
	public void onDuration(int milesecond) {
		MusicLog.printLog("musicdev", "public void onStarted()" + milesecond);
		// Max becomes the reported duration and progress restarts at 0.
		seekBar.setMax(milesecond);
		seekBar.setProgress(0);
	}

	@Override
	public void onPrepare2() {
		MusicLog.printLog("musicdev", "public void onPrepare()");

	}

}
