package com.iflytek.ihou.live.entity;

import java.io.Serializable;

/**
 * The user who enters a live room, handed to the room in the intent; hashId "" (or "0") is a
 * guest.
 */
public class PkUserInfo implements Serializable {
	/**
	 * Test for a guest against both "" and "0".
	 */
	public String hashId;
	public String userId;
	public String nickname;
	public String picUrl;
	public String level;
}
