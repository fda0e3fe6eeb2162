/*
 * Captures the "tid" and "tm" strings of a challenge object; missing keys give null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChatContent {
	public String id;
	public String time;
	
	public ChatContent(JSONObject json)
	{
		id = json.getString("tid");
		time = json.getString("tm");
	}
}
