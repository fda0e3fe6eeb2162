/*
 * Checks only the Returns block of a response and keeps no payload.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;

public class PlainResponse extends BaseResponse {
	
	public PlainResponse(String jsonString){		
	    this.parsePlain(jsonString);    
	}
	
	public boolean parsePlain(String jsonString){
		
		boolean ret = false;
		
		// Nothing here catches exceptions, so malformed JSON throws out of the constructor.
		JSONObject responseObj = JSONObject.parseObject(jsonString);
		ret = this.parseReturns(responseObj);
		
		return ret;
	}
}
