package com.iflytek.ihou.live.entity;

import com.iflytek.ihou.live.nodejs.entity.Gender;

/**
 * A user in the room's user list.
 */
public class RoomUser {
	public String userId;
	public String nickname;
	/**
	 * An enum from the socket entity package, not a string.
	 */
	public Gender gender;
	public String picUrl;
	public String albumUrl;
}
