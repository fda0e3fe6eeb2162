package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChallengerInfo {
	public String talkId;
	public String userId;
	public ChampionStatus state;
	public String time;
	
	public ChallengerInfo(JSONObject json){
		talkId = json.getString("tid");
		userId =  json.getString("id");
		// getIntValue gives 0 for a missing "sta", which fromCode turns into NO_ONE.
		state = ChampionStatus.fromCode(json.getIntValue("sta"));
		time =  json.getString("tm");
	}
}
