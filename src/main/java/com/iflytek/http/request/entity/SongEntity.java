/*
 * Holds a song as public string fields with no logic, covering its ids, names, singer, index
 * letters, links, upload state and session; nothing here checks or links the fields to each other.
 */
package com.iflytek.http.request.entity;

/**
 * A song, from the song lists, the search results or the local song database.
 */
public class SongEntity {
	/**
	 * All fields, including duration, time and uploadedSize, are Strings that start as null, so
	 * callers parse numbers themselves and check for null first.
	 */
	public String challengeNo;
	public String copyright;
	public String createTime;
	public String duration;
	public String fileName;
	public String indexLetter;
	public String keyword;
	public String kickerId;
	public String liteResourceNo;
	public String logoUrl;
	public String name;
	public String pageUrl;
	public String pkResourceNo;
	public String resNo;
	public String resourceFirstLetter;
	public String resourceId;
	public String resourceKey;
	public String resourceName;
	public String resourceNo;
	public String resourceType;
	public String searchKey;
	public String sessionId;
	public String singer;
	public String singerFirstLetter;
	public String singerName;
	public String singerNo;
	public String singerType;
	public String songId;
	public String songName;
	public String thumbUrl;
	public String time;
	public String title;
	public String type;
	public String uploadedSize;
	public String url;
	public String uuid;
	public String coverUrl;
	public String sortLetter;
}
