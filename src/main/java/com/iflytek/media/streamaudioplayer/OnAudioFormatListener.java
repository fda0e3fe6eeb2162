package com.iflytek.media.streamaudioplayer;

/**
 * 音频信息接口
 * <p/>
 * 
 * 
 */
public interface OnAudioFormatListener {
	/**
	 * 返回音频信息
	 */
	public abstract void onAudioFormat(String format);
}
