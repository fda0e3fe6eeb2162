// Stand-in for the speech SDK's player callback of SynthesizerPlayer (the maker's outside SDK, not
// available): reports the end of playback to the player's listener.
package com.iflytek.speech;

import com.iflytek.player.PcmPlayer;

class PlaybackListener implements PcmPlayer.PlayListener {

	final SynthesizerPlayer player;

	PlaybackListener(SynthesizerPlayer player) {
		this.player = player;
	}

	@Override
	public void onPlayEnd(SpeechError error) {
		if (player.listener != null) {
			player.listener.onEnd(error);
		}
	}
}
