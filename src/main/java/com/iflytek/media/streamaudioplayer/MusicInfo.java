package com.iflytek.media.streamaudioplayer;

import java.io.Serializable;

/**
 * 音乐播放信息类
 * 
 */
public class MusicInfo implements Serializable
{
	/**
	 * 音乐路径
	 */
	public String mUrl;

	/**
	 * 歌曲
	 */
	public String mSongUrl;
	/**
	 * 歌曲名
	 */
	public String mTitle;// 歌曲名
	/**
	 * 艺术家
	 */
	public String mAuthor;// 艺术家
	/**
	 * 专辑
	 */
	public String mAlbum;// 专辑
	/**
	 * 音轨
	 */
	public int mTrack;// 音轨
	/**
	 * 流派
	 */
	public String mGenre;// 流派
	/**
	 * 注释
	 */
	public String mComment;// 注释
	/**
	 * 版权
	 */
	public String mCopyRight;// 版权
	/**
	 * 文件大小
	 */
	public String mFileSize;
	/**
	 * 是否有封面
	 */
	public boolean mHasPic = false;
	/**
	 * 时长
	 */
	public long mDuration;// 时长
	
	/**
	 * Field labels are fixed text; null fields print as "null".
	 */
	@Override
	public String toString()
	{
		return "\ufffd\ufffd\ufffd\ufffd: " + mTitle + ", \ufffd\ufffd\ufffd\ufffd: " + mAuthor
				+ ", \u05e8\ufffd\ufffd: " + mAlbum + ", \ufffd\ufffd\ufffd\ufffd: " + mGenre + ", \ufffd\ufffd\u0228: "
				+ mCopyRight + ", \ufffd\ufffd\ufffd\ufffd: " + mTrack + ", \u05e2\ufffd\ufffd: " + mComment;
	}
}
