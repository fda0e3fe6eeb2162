package com.iflytek.media.streamaudioplayer;

/**
 * 播放状态
 * <p/>
 * 
 * 
 */
public interface StreamPlayState {
	/**
	 * 未初始化
	 */
	int MPS_UNINIT = 0x00;

	/**
	 * 准备
	 */
	int MPS_PREPARE = 0x01;

	/**
	 * 播放
	 */
	int MPS_PLAYING = 0x02;

	/**
	 * 暂停
	 */
	int MPS_PAUSE = 0x03;

	/**
	 * 缓冲
	 */
	int MPS_BUFFERING = 0x04;
}
