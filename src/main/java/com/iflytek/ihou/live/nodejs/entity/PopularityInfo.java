package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class PopularityInfo {
	public float popularity;
	public int popularityDelta;
	
	public PopularityInfo(JSONObject json)
	{
		popularity = json.getFloat("pop");
		// A missing "pdf" gives 0 through getIntValue, while a missing "pop" throws on unboxing.
		popularityDelta = json.getIntValue("pdf");
	}
}
