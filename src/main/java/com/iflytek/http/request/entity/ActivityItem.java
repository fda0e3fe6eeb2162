package com.iflytek.http.request.entity;

/**
 * One entry of a user's activity feed (sang a song, joined a tribe, PK result, album).
 */
public class ActivityItem {
	/**
	 * Some numbers come as ints (totalScore, result, pictureNum) and others stay strings (score,
	 * memberCount, pictureCount).
	 */
	public int achive;
	public String albumName;
	public String createdTime;
	public String fromUserHashId;
	public int itemId;
	public String memberCount;
	public String name;
	public String pictureCount;
	public int pictureNum;
	public String resourceName;
	public int result;
	public String room;
	public String roomName;
	public String score;
	public String songName;
	public String time;
	public int totalScore;
	public String tribeName;
	public String type;
	public String userId;
}
