/*
 * Turns raw MP3 bytes into PCM through a native MP3DecoderEx handle and reports the results to an
 * AudioFileStreamListener. init must run first to get the handle and clear the parse flags. Each
 * parseRawData call then decodes one chunk. After the first chunk that yields output it reads the
 * format from the decoder. It reports a duration once the decoder returns a positive one, and
 * passes the PCM on. uninit frees the handle. Callbacks are skipped while no listener is set.
 */
package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

import android.util.Log;

import com.iflytek.codec.MP3DecoderEx;

public final class AudioFileStream {
	// 监听器
	AudioFileStreamListener listener;
	
	// 日志tag
	final String tag = "AudioFileStream";
	
	// 解码缓冲区大小
	final int bufferSize = 4096;
	
	// mp3 解码器的唯一标识符
	int decoderHandle = -1;
	
	// 头信息是否已经解析
	boolean headParsed = false;
	// 时长是否已经解析
	boolean durationParsed = false;
	// headOffset
	long headOffset;
	
	// 准备就绪
	boolean ready = false;
	
	// 音频信息
	// 采样率
	int sampleRate;
	// 声道数
	int channels;
	// 每次采样bit数
	int bitDepth;
	
	// 正在播放的部分音频的时长
	float duration;
	
	public final boolean init()
	{
		decoderHandle = MP3DecoderEx.init(bufferSize);
		// A negative handle means the native decoder was not created, so init reports failure.
		if(decoderHandle < 0)
			return false;
		
		// Clearing both flags makes a re-initialised stream report format and duration again.
		headParsed = false;
		durationParsed = false;
				
		return true;
	}
	
	/** 处理裸数据
	 * 
	 * @param buffer
	 *            裸数据字节数组
	 * @param streamAppended
	 *            是否有新流添加
	 * @param totalPlayedBytes
	 *            当前已经播放的音频的字节数
	 */
	public final void parseRawData(byte[] buffer, int streamAppended,
			long totalPlayedBytes) {
		if (null == buffer || buffer.length <= 0)
			return;

		// 解码
		buffer = MP3DecoderEx.decode(decoderHandle, buffer, buffer.length, false);
		
		// Chunks that decode to no PCM return here, so format fields are read only after the
		// decoder has produced output.
		if(null == buffer || buffer.length <= 0)
			return;
		
		// 未解析头信息，此时应解析头信息，前期裸数据可能不完整，还无法获取头信息，
		// 在多次循环后，能获取到完整头信息，此时解析，而且应该只解析一次
		if (!headParsed) {
			headOffset= MP3DecoderEx.getOffset(decoderHandle);
			sampleRate = MP3DecoderEx.getSampleRate(decoderHandle);
			channels = MP3DecoderEx.getChannels(decoderHandle);
			bitDepth = MP3DecoderEx.getBitDepth(decoderHandle);
						
			Log.d(tag, "headOffset is: " + headOffset);
			Log.d(tag, "sampleRate is: " + sampleRate);
			Log.d(tag, "channels is: " + channels);
			Log.d(tag, "bits is: " + bitDepth);
			
			if (listener != null)
				listener.onAudioInfo(headOffset, sampleRate, channels, bitDepth);

			// 解析头信息完毕
			headParsed = true;
		}

		// 计算当前播放时长
		if(!durationParsed)
		{
			duration = MP3DecoderEx.getDuration(decoderHandle, totalPlayedBytes);
			// 能获取到正常的播放时长后，表示已经准备就绪
			if(duration > 0)
			{
				// Half a second is added before reporting, so a decoder value of 12.3 is reported
				// as 12.8. The duration is not recomputed after that.
				duration += 0.5f;
				Log.d(tag, "duration is: " + duration);
				if (listener != null)
					listener.onDuration(duration);
				durationParsed = true;
			}
		}

		if (listener != null)
			listener.onPcmData(buffer);

		return;
	}
	
	public final void uninit() {
		if(decoderHandle >= 0)
		{
			MP3DecoderEx.unInit(decoderHandle);
			decoderHandle = -1;
		}
	}
	
	/** 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public final void setListener(AudioFileStreamListener listener) {
		this.listener = listener;
	}

}
