/*
 * Reads the session id from "sid" inside the "u" object of the payload it is given.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class SessionInfo {
	
	public String sessionId;
	
	public SessionInfo(JSONObject json){
		sessionId = json.getJSONObject("u").getString("sid");
	}
}
