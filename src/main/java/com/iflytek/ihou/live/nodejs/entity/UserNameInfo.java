package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * User id and name, read from the "hid" and "nm" keys.
 */
public class UserNameInfo {
	public String id;
	public String name;
	
	public UserNameInfo(JSONObject json){
		id = json.getString("hid");
		name = json.getString("nm");
	}
}
