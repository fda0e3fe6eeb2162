/*
 * Holds a user's hash id read from "hid", or null if it is missing.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class UserIdInfo {
	public String id;
	
	public UserIdInfo(JSONObject json)
	{
		id = json.getString("hid");
	}
}
