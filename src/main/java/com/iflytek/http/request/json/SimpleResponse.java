/*
 * Copies only the return code and description into a DefaultResponse; no Result data is read.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.xml.DefaultResponse;

public class SimpleResponse extends BaseResponse {
	
	public DefaultResponse simple;
	public SimpleResponse(String jsonString){
		simple = new DefaultResponse();
	    this.parseSimple(jsonString);    
	}
	
	public boolean parseSimple(String jsonString){
		
		boolean ret = false;
		
		// Nothing here catches exceptions, so malformed JSON throws out of the constructor. A
		// missing Returns leaves simple's fields unset.
		JSONObject responseObj = JSONObject.parseObject(jsonString);
		if(false == this.parseReturns(responseObj)){
			return ret;
		}
		this.simple.mDescription = this.description;
		this.simple.mReturnCode = this.returnCode;
		ret = true;
		
		return ret;
	}
}
