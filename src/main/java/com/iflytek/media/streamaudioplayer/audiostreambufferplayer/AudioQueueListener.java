package com.iflytek.media.streamaudioplayer.audiostreambufferplayer;

/**
 * 内存队列的消息通知接口
 *
 */
public interface AudioQueueListener {
	// 队列启动时通知
	public void onStart();
	// 队列停止时通知
	public void onStop();
	// 队列中一帧被消，允许外部传入再追加一帧
	public void onBufferUsed(int usedFrameBytes);
	// 定期向调用者通知当前播放进度,单位为秒,在AudioTrack建立时设置
	public void onPeriodPlayTimeUpdate(float currentPlayTime);
}
