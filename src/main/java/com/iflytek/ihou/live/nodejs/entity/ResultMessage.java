/*
 * Extracts a result code from "rt" and, when "u" is present, a session id.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.iflytek.ihou.live.entity.BaseEntity;

public class ResultMessage extends BaseEntity{

	public String code;
	public SessionInfo session;
	
	@Override
	public boolean onParsed() {
		if(data.containsKey("rt")){
			code = data.getJSONObject("rt").getString("cd");
        }
		if(data.containsKey("u")){
			// The whole payload is passed because SessionInfo looks up "u" itself.
			session = new SessionInfo(data);
        }
		return true;
	}
}
