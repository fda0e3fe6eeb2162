/*
 * Popularity total and increment; a missing "pop" throws on unboxing, while a missing "pdf" reads
 * as 0.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class PopularityInfo {
	public float total;
	public int added;
	
	public PopularityInfo(JSONObject json)
	{
		total = json.getFloat("pop");
		added = json.getIntValue("pdf");
	}
}
