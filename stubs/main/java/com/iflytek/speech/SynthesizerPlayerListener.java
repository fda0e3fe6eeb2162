// Stand-in for the speech SDK's SynthesizerPlayerListener (the maker's outside SDK, not available).
package com.iflytek.speech;

public interface SynthesizerPlayerListener {

	void onBufferPercent(int percent, int beginPos, int endPos);

	void onPlayBegin();

	void onEnd(SpeechError error);
}
