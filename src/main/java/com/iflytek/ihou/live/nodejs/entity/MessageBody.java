/*
 * Holds one chat body: its kind, its "tm" value and its text. A missing "tp" reads as 0 and
 * becomes PRIVATE_CHAT.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class MessageBody {
	public ChatType type;
	public String time;
	public String body;
	
	public MessageBody(JSONObject json)
	{
		type = ChatType.fromValue(json.getIntValue("tp"));
		time = json.getString("tm");
		body = json.getString("bd");
	}
}
