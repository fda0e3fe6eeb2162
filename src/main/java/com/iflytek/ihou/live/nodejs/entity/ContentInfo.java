/*
 * Keeps only the "tid" string of a challenge object, or null if it is absent.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ContentInfo {
	public String id;
	
	public ContentInfo(JSONObject json){
		id = json.getString("tid");
	}
}
