// Stand-in for the native librtmpred5 behind RtmpClient (Red5 publish and play): there is no media
// server, so every call succeeds at once and no stream data comes back through the Java callbacks
// (playOnAudioDataFromC, publishOnScoreFromC, ...); a test may call those itself.
package com.iflytek.ihou.live.player;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RtmpClient.class)
public class ShadowRtmpClient {

	@Implementation
	protected static void nativeInit(boolean isDebugging) {
	}

	@Implementation
	protected static boolean nativeStartPublish(String url, String songName, String singer, String score, boolean isForTest) {
		return true;
	}

	@Implementation
	protected static boolean nativePublishCover(byte[] b, String songName, boolean isForTest) {
		return true;
	}

	@Implementation
	protected static boolean nativePublishCover(String xmlArray, String mixCheck, boolean isForTest) {
		return true;
	}

	@Implementation
	protected static boolean nativeStopPublish() {
		return true;
	}

	@Implementation
	protected static boolean nativeSendAudioData(byte[] rawVoiceData) {
		return true;
	}

	@Implementation
	protected static boolean nativePlayCheckTime(double playpos, double recordtime) {
		return true;
	}

	@Implementation
	protected static boolean nativeForwardPitch(int lindex, int findex, double pitch0, double pitch1, double pitch2, double pitch3, int intpitch) {
		return true;
	}

	@Implementation
	protected static boolean nativeSentenceEnd(double playpos, double recordtime) {
		return true;
	}

	@Implementation
	protected static boolean nativeSesOnlineScore(int sentenceindex, double score) {
		return true;
	}

	@Implementation
	protected static boolean nativeSesTotalScore() {
		return true;
	}

	@Implementation
	protected static boolean nativeStartPlay(String url) {
		return true;
	}

	@Implementation
	protected static boolean nativeStopPlay() {
		return true;
	}

	@Implementation
	protected static void nativeUninit() {
	}
}
