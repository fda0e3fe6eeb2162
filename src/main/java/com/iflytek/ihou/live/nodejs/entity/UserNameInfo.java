/*
 * Pairs a user's hash id "hid" with the nickname "nm"; missing keys give null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class UserNameInfo {
	public String userId;
	public String nickname;
	
	public UserNameInfo(JSONObject json){
		userId = json.getString("hid");
		nickname = json.getString("nm");
	}
}
