package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

/**
 * Holds only the talk id from the "tid" key.
 */
public class ContentInfo {
	public String talkId;
	
	public ContentInfo(JSONObject json){
		talkId = json.getString("tid");
	}
}
