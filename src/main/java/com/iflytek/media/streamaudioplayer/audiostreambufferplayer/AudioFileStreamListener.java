/*
 * Callbacks made while decoding: format and duration once per init, then PCM for each decoded
 * chunk.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

public interface AudioFileStreamListener {
	// 当音频信息获取成功时调用
	public void onAudioInfo(long headOffset, int sampleRate, int channels,
			int bitDepth);

	// 当文件或缓存的时长改变时调用
	public void onDuration(float duration);

	// 当解析出新PCM时调用
	public void onPcmData(byte[] buffer);
}
