/*
 * Describes a user with a score and popularity. "sc" and "pop" must be present, because getFloat
 * then returns null, which cannot unbox into float. The picture value goes through
 * StringUtil.initUserPic.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.util.StringUtil;

public class ScoredUserInfo {
	public String id;
	public String nickname;
	public float score;
	public float popularity;
	public String picUrl;
	
	public ScoredUserInfo(JSONObject json)
	{
		id = json.getString("hid");
		nickname = json.getString("nm");
		score = json.getFloat("sc");
		popularity = json.getFloat("pop");
		
		picUrl = StringUtil.initUserPic(json.getString("pic"));
	}
}
