package com.iflytek.ihou.live.control;

/**
 * The screens that the song selection view switches between.
 */
public enum SelectViewState
{
    ProgramItemView, // 节目列表
    SingerInfoView, // 歌手列表
    SongInfoView, // 歌曲列表
    SearchInfoView // 查询界面
}
