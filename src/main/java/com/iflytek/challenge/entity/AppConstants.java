/*
 * Shared constants: the preference name, the two programme type codes, and the distinct request
 * codes 1, 2 and 4 passed to startActivityForResult.
 */
package com.iflytek.challenge.entity;

/**
 * 应用常量
 */
public class AppConstants {

	/** 偏好设置文件名 */
	public static final String hostName = "ihoupkclient";

	/** 节目类型：歌曲 */
	public static final String pkSong = "1";

	/** 节目类型：歌手 */
	public static final String pkSinger = "2";

	/** startActivityForResult 的请求码：拍照、相册、图片详情 */
	public static final int requestCamera = 1;

	public static final int requestAlbum = 2;

	public static final int requestImage = 4;
}
