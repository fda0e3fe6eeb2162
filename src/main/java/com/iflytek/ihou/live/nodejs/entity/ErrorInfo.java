/*
 * Wraps the error code read from "cd"; code is null when that string is missing or unknown.
 */
package com.iflytek.ihou.live.nodejs.entity;

import com.alibaba.fastjson.JSONObject;

public class ErrorInfo {
	public ErrorCode code;
	
	public ErrorInfo(JSONObject json){
		code = ErrorCode.fromCode(json.getString("cd"));
	}
}
