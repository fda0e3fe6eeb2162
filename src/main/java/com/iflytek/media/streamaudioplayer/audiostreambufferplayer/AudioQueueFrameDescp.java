/*
 * Converts a sample rate, channel count and bit depth into the AudioFormat constants AudioTrack
 * needs. Any channel count other than 2 maps to mono output, and any bit depth other than 8 maps
 * to 16-bit PCM. The raw values stay in channels and bitsPerSample for size sums, so 6 channels
 * gives a mono config while channels stays 6.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

import android.media.AudioFormat;

public class AudioQueueFrameDescp {

	// 帧描述
	// 采样频率
	int sampleRate;
	// 声道数
	int channels;
	
	// 声道配置
	int channelConfig;
	
	// 每次采样bit数
	int bitsPerSample;

	// 编码格式
	int encoding;
	
	public AudioQueueFrameDescp(int iSampleRate, int iChannels,
			int iBitsPerSample) {
		sampleRate = iSampleRate;
		channels = iChannels;
		bitsPerSample = iBitsPerSample;
		switch (iChannels) {
		case 2:
			channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
			break;

		case 1:
			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			break;

		default:

			channelConfig = AudioFormat.CHANNEL_OUT_MONO;
			break;
		}
		
		switch (iBitsPerSample) {
		case 16:
			encoding = AudioFormat.ENCODING_PCM_16BIT;
			break;
			
		case 8:
			encoding = AudioFormat.ENCODING_PCM_8BIT;
			break;
		default:
			encoding = AudioFormat.ENCODING_PCM_16BIT;
			break;
		}
	}

}
