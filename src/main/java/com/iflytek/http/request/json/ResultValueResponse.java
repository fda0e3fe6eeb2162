/*
 * Keeps the Result value as a plain string in its own value field, with no holder object.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;

public class ResultValueResponse extends BaseResponse {
	
	public String value;
	public ResultValueResponse(String jsonString){		
	    this.parseValue(jsonString);    
	}
	
	public boolean parseValue(String jsonString){
		
		boolean ret = false;
		
		// Nothing here catches exceptions, so malformed JSON throws out of the constructor. A
		// missing Returns gives false and leaves value null.
		JSONObject responseObj = JSONObject.parseObject(jsonString);
		if(false == this.parseReturns(responseObj)){
			return ret;
		}
	
		this.value = responseObj.getString("Result");
		ret = true;
		
		return ret;
	}
}
