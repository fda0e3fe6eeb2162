// Stand-in for the speech SDK's PcmPlayer (the maker's outside SDK, not available). No audio device
// is driven: play() reports the end of playback at once.
package com.iflytek.player;

import android.content.Context;

import com.iflytek.speech.SpeechError;

public class PcmPlayer {

	public enum PlayState {
		INIT, PLAYING, PAUSED, STOPED
	}

	public interface PlayListener {
		void onPlayEnd(SpeechError error);
	}

	private PlayState state = PlayState.INIT;

	public PcmPlayer(Context context) {
	}

	public void play(PcmBuffer buffer, PlayListener listener) {
		state = PlayState.STOPED;
		if (listener != null) {
			listener.onPlayEnd(null);
		}
	}

	public PlayState getState() {
		return state;
	}

	public void pause() {
		if (state == PlayState.PLAYING) {
			state = PlayState.PAUSED;
		}
	}

	public void resume() {
		if (state == PlayState.PAUSED) {
			state = PlayState.PLAYING;
		}
	}

	public void stop() {
		state = PlayState.STOPED;
	}
}
