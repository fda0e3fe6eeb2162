/*
 * Parses a single room member under "u"; without that key user stays null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class RoomUserMessage extends BaseEntity {

	public RoomUserInfo user;
	@Override
	protected boolean onParsed() {
		if(data.containsKey("u")){
			user = new RoomUserInfo(data.getJSONObject("u"));
        }
		return true;
	}

}
