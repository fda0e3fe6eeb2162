package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChallengeResultInfo {
	public String userId;
	public String challengeId;
	public ChallengeResult winner;
	
	public ChallengeResultInfo(JSONObject json){
		// A missing "wf" throws on unboxing; an unlisted code leaves the winner null rather than
		// UNKNOW.
		switch(json.getInteger("wf"))
		{
		case 0:
			winner = ChallengeResult.UNKNOW;
			break;
		case 1:
			winner = ChallengeResult.CHAMPION;
			break;
		case 2:
			winner = ChallengeResult.CHALLENGER;
			break;
		case 3:
			winner = ChallengeResult.DOGFALL;
			break;
		default:
			break;
		}
		
		userId = json.getString("id");
		challengeId = json.getString("tid");
	}
}
