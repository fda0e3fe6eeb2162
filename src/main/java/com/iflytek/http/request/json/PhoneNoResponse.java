/*
 * Reads one phone number from Result.PhoneNo into a ValueResponse, after copying the return code
 * and description from the Returns block.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.xml.ValueResponse;

public class PhoneNoResponse extends BaseResponse {
	
	public ValueResponse phoneResult;
	public PhoneNoResponse(String jsonString){
		phoneResult = new ValueResponse();
	    this.parsePhoneNo(jsonString);    
	}
	
	public boolean parsePhoneNo(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			this.phoneResult.mDescription = this.description;
			this.phoneResult.mReturnCode = this.returnCode;
		
			// If Result is absent, the next line throws. value then stays unset and the parse
			// returns false with the status fields already copied.
			JSONObject resultObj = responseObj.getJSONObject("Result");			
			this.phoneResult.value = resultObj.getString("PhoneNo");
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
