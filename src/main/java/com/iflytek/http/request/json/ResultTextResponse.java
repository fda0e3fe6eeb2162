/*
 * Stores the Result value as text in a ValueResponse, together with the return code and
 * description.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.xml.ValueResponse;

public class ResultTextResponse extends BaseResponse {
	
	public ValueResponse textResult;
	public ResultTextResponse(String jsonString){
		textResult = new ValueResponse();
	    this.parseTextResult(jsonString);    
	}
	
	public boolean parseTextResult(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			this.textResult.mDescription = this.description;
			this.textResult.mReturnCode = this.returnCode;
		
			
			// Result is read with getString, so an object there is kept as its JSON text. A
			// missing key gives null and the parse still returns true.
			this.textResult.value = responseObj.getString("Result");
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
