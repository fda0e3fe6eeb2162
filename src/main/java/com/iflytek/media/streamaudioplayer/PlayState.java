package com.iflytek.media.streamaudioplayer;

/**
 * 播放状态
 * <p/>
 * 
 * 
 */
public enum PlayState {
	/**
	 * 未初始化
	 */
	UNINIT, 
	/**
	 * 就绪状态
	 */
	READY, 
	/**
	 * 准备状态
	 */
	PREPARE,
	/**
	 * 正在打开状态
	 */
	OPENING,
	/**
	 * 正在播放状态
	 */
	PLAYING,
	/**
	 * 暂停状态
	 */
	PAUSED 
}
