/*
 * Holds the current score, previous score and popularity as ints. Each key must be present, since
 * a missing one throws when unboxed.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ScoreInfo {
	public int score;
	public int previousScore;
	public int popularity;
	
	public ScoreInfo(JSONObject json){
		score = json.getInteger("sc");
		previousScore =  json.getInteger("psc");
		popularity = json.getInteger("pop");
	}
}
