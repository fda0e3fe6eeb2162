// Stand-in for the speech SDK's AudioPlayerListener (the maker's outside SDK, not available).
package com.iflytek.audio.player;

import com.iflytek.speech.SpeechError;

public interface AudioPlayerListener {

	void onPlayBegin();

	void onPlayProgress(int percent, int beginPos, int endPos);

	void onError(SpeechError error);

	void onPlayPause();

	void onPlayEnd();
}
