package com.iflytek.http.request.entity;

/**
 * 
 */
public class ActivityItem {
	public String achive;
	public String albumName;
	public String createdTime;
	public String fromUserHashId;
	public String itemId;
	public String memberCount;
	public String name;
	public String pictureCount;
	public String pictureNum;
	public String resourceName;
	public String result;
	public String room;
	public String roomName;
	public String score;
	public String songName;
	public String time;
	public String totalScore;
	public String tribeName;
	public String type;
	public String userId;
}
