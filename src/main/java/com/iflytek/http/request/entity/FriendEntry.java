package com.iflytek.http.request.entity;

/**
 * 
 */
public class FriendEntry {
	public String avatar;
	public String avatarUrl;
	public String concernCount;
	public String concernable;
	public String fansCount;
	public String followCount;
	public String funsCount;
	public String hashId;
	public String isConcerned;
	public String isFollowed;
	public String name;
	public String nickName;
	public String strength;
	public String userHashId;
	public String victoryCount;
	public String victoryRatio;
	public String winRate;
	public String userId;
}
