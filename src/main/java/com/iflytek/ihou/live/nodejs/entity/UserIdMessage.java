/*
 * Parses a message that carries just a user id under "u"; otherwise user stays null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class UserIdMessage extends BaseEntity {
	
	public UserIdInfo user;
	
	@Override
	protected boolean onParsed() {
		if(data.containsKey("u")){
            user = new UserIdInfo(data.getJSONObject("u"));
        }
		return true;
	}
	
}
