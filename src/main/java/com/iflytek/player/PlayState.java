package com.iflytek.player;

/**
 * Playback states kept by PlayerController.
 */
public enum PlayState
{
	UNINIT, //初始状态
	READY,//系统默认播放器准备就绪状态
	PREPARE,//准备播放
	OPENING,//指系统默认播放器在缓冲的时候
	PLAYING,//系统默认播放器播放中
	PAUSED,//暂停状态
}
