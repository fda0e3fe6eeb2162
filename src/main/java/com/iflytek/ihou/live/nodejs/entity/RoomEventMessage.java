/*
 * Parses a room event with an optional song "s", a challenge "c" read as ChatContent, and a user
 * "u"; any missing key leaves its field null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class RoomEventMessage extends BaseEntity {

	public PlayerInfo song;
	public ChatContent challenge;
	public UserIdInfo user;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("s"))
		{
			song = new PlayerInfo(data.getJSONObject("s"));
		}
		if(data.containsKey("c"))
		{
			challenge = new ChatContent(data.getJSONObject("c"));
		}
		if(data.containsKey("u"))
		{
			user = new UserIdInfo(data.getJSONObject("u"));
		}
		return true;
	}

}
