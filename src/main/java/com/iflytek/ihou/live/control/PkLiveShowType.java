/*
 * Three display kinds for live messages; only MsgDefault has no label in EnumSwitchMaps.
 */
package com.iflytek.ihou.live.control;

/**
 * 当前直播消息显示类型
 */
enum PkLiveShowType {
    ShowNextSong,
    ShowQueueReadySize,
    MsgDefault
}
