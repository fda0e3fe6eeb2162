/*
 * Holds one entry of a challenge list, built from a JSON object with the same four optional keys
 * as a battle message; absent keys leave the matching field null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ChallengeInfo {
	public PlayerInfo song;
	public ChallengerInfo challenge;
	public ScoredUserInfo champion;
	public ScoredUserInfo challenger;
	
	/**
	 * Expects a non-null object; each nested object goes to its own constructor.
	 */
	public ChallengeInfo(JSONObject json){
		if(json.containsKey("s")){
			song = new PlayerInfo(json.getJSONObject("s"));
		}
		if(json.containsKey("c")){
			challenge = new ChallengerInfo(json.getJSONObject("c"));
		}
		if(json.containsKey("ua")){
			champion = new ScoredUserInfo(json.getJSONObject("ua"));
		}
		if(json.containsKey("ub")){
			challenger = new ScoredUserInfo(json.getJSONObject("ub"));
		}
	}
}
