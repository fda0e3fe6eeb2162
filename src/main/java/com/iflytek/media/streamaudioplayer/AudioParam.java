/*
 * Holds the PCM output settings that a parser derives from stream headers. Bit depth and channel
 * count are turned into Android AudioFormat constants, while sample rate, frame size and frame
 * count are stored as given.
 */
package com.iflytek.media.streamaudioplayer;

import android.media.AudioFormat;

public class AudioParam {
	private int format;
	private int channel;
	private int sampleRate;
	private int frameSize;
	private int frameCount = 0;
	
	public int getChannel() {
		return channel;
	}
	
	public int getFormat() {
		return format;
	}
	
	public int getFrameCount() {
		return frameCount;
	}
	
	public int getFrameSize() {
		return frameSize;
	}
	
	public int getSampleRate() {
		return sampleRate;
	}
	
	/**
	 * Any depth of 16 or more maps to 16-bit PCM, so 24 also yields 16-bit; anything lower,
	 * including 0, maps to 8-bit.
	 */
	public void setBitsPerSample(int bits){
		if(bits >= 16){
			format = AudioFormat.ENCODING_PCM_16BIT;
		}else{
			format = AudioFormat.ENCODING_PCM_8BIT;
		}
	}
	
	/**
	 * Two or more channels give stereo, so 6 also gives stereo; 1 or fewer give mono.
	 */
	public void setChannel(int chanl){
		if(chanl >= 2){
			this.channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		}else{
			this.channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		}
	}

	public void setFrameCount(int num){
		this.frameCount = num;
	}
	
	public void setFrameSize(int size){
		frameSize = size;
	}
	
	public void setSampleRate(int rate){
		this.sampleRate = rate;
	}
	
}
