/*
 * Forwards synthesizer playback callbacks to a SynthesizerView: buffer and play percentages drive
 * the secondary and primary progress of its bar, and begin, pause, resume and end switch the
 * panel's display state.
 */
package com.iflytek.ui;

import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SynthesizerPlayerListener;

class PlaybackListener implements SynthesizerPlayerListener {
	
	final SynthesizerView playPanel;
	
	PlaybackListener(SynthesizerView view) {
		playPanel = view;
	}

	@Override
	public void onBufferPercent(int percent, int beginPos, int endPos) {
		playPanel.progressBar.setSecondaryProgress(percent);
	}

	@Override
	public void onEnd(SpeechError err) {
		// The dialog listener hears the end first and gets the same error, or null, before the
		// panel shows the error or the stopped state.
		if(null != playPanel.dialogListener) { playPanel.dialogListener.onEnd(err); }
		if(null != err) {
			playPanel.handleError(err);
		} else {
			playPanel.showStopped();
		}
	}

	@Override
	public void onPlayBegin() {
		playPanel.progressBar.setProgress(0);
		playPanel.showPlay();
	}

	@Override
	public void onPlayPaused() {
		playPanel.showPaused();
		playPanel.playButton.setEnabled(false);
	}

	@Override
	public void onPlayPercent(int percent, int beginPos, int endPos) {
		playPanel.progressBar.setProgress(percent);
	}

	@Override
	public void onPlayResumed() {
		playPanel.showPlay();
	}

}
