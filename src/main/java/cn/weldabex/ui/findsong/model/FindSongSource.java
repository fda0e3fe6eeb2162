package cn.weldabex.ui.findsong.model;

/**
 * 寻歌场景
 * <p>
 * 包括了从本地、网络（单一歌曲列表）寻歌。
 */
public enum FindSongSource {
    // 从网络
    FROM_NET,
    // 从歌手列表-->歌曲列表
    FROM_NET_SINGER,
    // 从本地
    FROM_LOCAL
}
