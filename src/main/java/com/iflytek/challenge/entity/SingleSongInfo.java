/*
 * A plain holder of public String fields describing one song and the files, urls and ids tied to
 * it. It has no methods, so callers fill and read the fields directly, and an unset field stays
 * null. Several fields have overlapping names, such as title, songName and name, or filePath,
 * localPath and dataFilePath; nothing here links them, so each must be set on its own.
 */
package com.iflytek.challenge.entity;

/**
 * 单曲信息
 */
public class SingleSongInfo {
	public String resourceNo;
	public String sessionId;
	public String audioPath;
	public String fileName;
	public String singerName;
	public String title;
	public String dataPath;
	public String accompanyCopyright;
	public String accompanyType;
	public String sessionKey;
	public String uuid;
	public String time;
	public String audioUrl;
	public String songName;
	public String songId;
	public String lyricsPath;
	public String songCode;
	public String name;
	public String coverId;
	public String hashId;
	public String songPath;
	public String tokenXmlPath;
	public String workId;
	public String localPath;
	public String playUrl;
	public String filePath;
	public String ringId;
	public String baseName;
	public String ringName;
	public String lyricsId;
	public String userId;
	public String sourceSongId;
	public String coverUrl;
	public String author;
	public String ringUrl;
	public String replayNo;
	public String dataFilePath;
	public String dateTime;
	public String nickName;
	public String userHashId;
	public String totalScore;
	public String rankInfo;
	public String accompanyUrl;
	public String lyricUrl;
	public String recordPath;
	public String originalUrl;
	public String xmlPath;
	public String roomId;
	public String hostHashId;
	public String supportCount;
}
