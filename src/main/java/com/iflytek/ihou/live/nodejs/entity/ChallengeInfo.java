package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChallengeInfo {
	public PlayerInfo player;
	public ChallengerInfo challenger;
	public ScoredUserInfo userA;
	public ScoredUserInfo userB;
	
	/**
	 * Any of the four parts may be absent; its field then stays null rather than holding an empty
	 * object.
	 */
	public ChallengeInfo(JSONObject json){
		if(json.containsKey("s")){
			player = new PlayerInfo(json.getJSONObject("s"));
		}
		if(json.containsKey("c")){
			challenger = new ChallengerInfo(json.getJSONObject("c"));
		}
		if(json.containsKey("ua")){
			userA = new ScoredUserInfo(json.getJSONObject("ua"));
		}
		if(json.containsKey("ub")){
			userB = new ScoredUserInfo(json.getJSONObject("ub"));
		}
	}
}
