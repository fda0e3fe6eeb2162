package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ItemInfo {
	public String number;
	public String name;
	public int quantity;
	
	public ItemInfo(JSONObject json)
	{
		number = json.getString("no");
		name = json.getString("nm");
		// A missing "qua" throws, since the result is unboxed into an int.
		quantity = json.getInteger("qua");
	}
}
