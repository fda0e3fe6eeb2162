// Stand-in for the speech SDK's SpeechConfig (the maker's outside SDK, not available): holds the
// settings the in-tree SDK classes set and read.
package com.iflytek.speech;

public class SpeechConfig {

	public enum RATE {
		rate8k(8000), rate11k(11025), rate16k(16000), rate22k(22050);

		public final int value;

		RATE(int value) {
			this.value = value;
		}
	}

	private static RATE recognizerRate = RATE.rate16k;
	private static RATE synthesizerRate = RATE.rate16k;
	private static int recognizerPitch = 50;
	private static int synthesizerPitch = 50;
	private static int speed = 50;
	private static int volume = 50;
	private static String voiceName = "";
	private static String backgroundSound = "";

	public static int getRecognizerRate() {
		return recognizerRate.value;
	}

	public static void setRecognizerRate(RATE rate) {
		recognizerRate = rate;
	}

	public static int getSynthesizerRate() {
		return synthesizerRate.value;
	}

	public static void setSynthesizerRate(RATE rate) {
		synthesizerRate = rate;
	}

	public static void setRecognizerPitch(int pitch) {
		recognizerPitch = pitch;
	}

	public static void setSynthesizerPitch(int pitch) {
		synthesizerPitch = pitch;
	}

	public static void setSpeed(int value) {
		speed = value;
	}

	public static void setVolume(int value) {
		volume = value;
	}

	public static void setVoiceName(String name) {
		voiceName = name;
	}

	public static void setBackgroundSound(String sound) {
		backgroundSound = sound;
	}
}
