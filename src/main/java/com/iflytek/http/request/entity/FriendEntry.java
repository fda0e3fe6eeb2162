package com.iflytek.http.request.entity;

/**
 * One user found by the friend search, with the follow state shown in the list.
 */
public class FriendEntry {
	public String avatar;
	public String avatarUrl;
	/**
	 * Counts are kept as strings, as the reply sends them; parse before comparing.
	 */
	public String concernCount;
	public boolean concernable;
	public String fansCount;
	public String followCount;
	public String funsCount;
	public String hashId;
	public boolean isFollowed;
	public String name;
	public String nickName;
	public String strength;
	public String userHashId;
	public String victoryCount;
	public String victoryRatio;
	public String winRate;
}
