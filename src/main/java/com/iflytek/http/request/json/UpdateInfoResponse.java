/*
 * Parses update details into a SimpleResult, reading them from the top level of the response
 * rather than from Result.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.SimpleResult;

public class UpdateInfoResponse extends BaseResponse {
	
	public SimpleResult updateInfo;
	public UpdateInfoResponse(String jsonString){
		updateInfo = new SimpleResult();
	    this.parseUpdateInfo(jsonString);    
	}
	
	public boolean parseUpdateInfo(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			updateInfo.mDescription = this.description;
			updateInfo.mReturnCode = this.returnCode;
			
			// Url goes into status and UpdateTime into message. Absent keys give null and the
			// parse still returns true.
			updateInfo.status = responseObj.getString("Url");
			updateInfo.message = responseObj.getString("UpdateTime");
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
