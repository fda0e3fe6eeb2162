package cn.weldabex.ui.findsong.adatper;

/**
 * 模块描述: 歌曲条目的显示格式
 */
public enum SongListMode
{
    /**
     * 找歌历史界面
     */
    FIND_SONG_HISTORY,

    /**
     * 我的歌曲界面
     */
    MY_SONG_LIST,

    /**
     * 我的作品界面
     */
    MY_WORKS;
}
