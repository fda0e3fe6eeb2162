package com.iflytek.http.request.entity;

/**
 * One user of a ranking list (viewer ranking, PK tops): the user's profile and place.
 */
public class RankUserInfo extends CoverResource {
	public String userId;
	public String userHashId;
	public String nickname;
	public String avatar;
	public String sex;
	public String address;
	public String followerNum;
	public String fansNum;
	/**
	 * Boxed Boolean: it stays null until set, so unboxing it unchecked throws.
	 */
	public Boolean isFollowed;
	public String ranking;
	public String marginCount;
}
