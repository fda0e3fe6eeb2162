package com.iflytek.player;

/**
 * Common control surface shared by the stream and system player implementations.
 */
public interface ICommonPlayInterface {

	public enum EPlayType {
		JMP123_Player, System_Player
	}
	
	/**
	 * 停止播放
	 */
	public void stopPlay();
	
	/**
	 * 获取播放器类型
	 * @return
	 */
	public EPlayType getPlayType();
	
	/***
	 * 单位为毫秒，获取当前播放点时间
	 * @return 毫秒
	 */
	public int getMillCurrentTime();
	
	/***
	 * 单位为毫秒，获取当前音频总时长
	 * @return 毫秒
	 */
	public int getMillDuration();
}
