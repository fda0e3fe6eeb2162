/*
 * Reads a song's player number "pno", resource number "no" and name "nm"; missing keys become
 * null.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class PlayerInfo {
	public String playerNo;
	public String resourceNo;
	public String name;
	
	public PlayerInfo(JSONObject json){
		
		playerNo = json.getString("pno");
		resourceNo = json.getString("no");
		name = json.getString("nm");
	}
}
