package com.iflytek.ihou.live.player;

/**
 * 播放进度相关信息的回调
 * 
 */
public interface IPlayAudioItemListener {
	/**
	 * 一个data item播放完毕
	 */
	void onEndPlayAudioItem(DataItem dataItem);

	/**
	 * 一个data item开始播放
	 */
	void onBeginPlayAudioItem(DataItem dataItem);

	/**
	 * timeSeconds具有小数部分
	 */
	void onPlayAudioItemByTime(DataItem dataItem, double timeSeconds);

	/**
	 * 缓冲数据已经播放完毕
	 */
	void onPlayAudioItemOver();

	/**
	 * audio player正在缓冲
	 */
	void onBuffering();
}
