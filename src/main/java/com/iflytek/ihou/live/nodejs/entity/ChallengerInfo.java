/*
 * Reads a challenge entry's ids, singer role and "tm" value from JSON.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChallengerInfo {
	public String id;
	public String userId;
	public ChampionStatus singer;
	public String state;
	
	public ChallengerInfo(JSONObject json){
		id = json.getString("tid");
		userId =  json.getString("id");
		// getIntValue yields 0 for a missing "sta", so an absent code maps to NO_ONE.
		singer = ChampionStatus.fromCode(json.getIntValue("sta"));
		state =  json.getString("tm");
	}
}
