/*
 * Describes a prop by number, name and quantity.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ItemInfo {
	public String id;
	public String name;
	public int count;
	
	public ItemInfo(JSONObject json)
	{
		id = json.getString("no");
		name = json.getString("nm");
		// A missing "qua" makes getInteger return null, which throws when unboxed into count.
		count = json.getInteger("qua");
	}
}
