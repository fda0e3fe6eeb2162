package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChallengeResultInfo {
	public String userId;
	public String talkId;
	public ChallengeResult result;
	
	public ChallengeResultInfo(JSONObject json){
		// A missing "wf" throws on unboxing; an unlisted code leaves the result null rather than
		// UNKNOW.
		switch(json.getInteger("wf"))
		{
		case 0:
			result = ChallengeResult.UNKNOW;
			break;
		case 1:
			result = ChallengeResult.CHAMPION;
			break;
		case 2:
			result = ChallengeResult.CHALLENGER;
			break;
		case 3:
			result = ChallengeResult.DOGFALL;
			break;
		default:
			break;
		}
		
		userId = json.getString("id");
		talkId = json.getString("tid");
	}
}
