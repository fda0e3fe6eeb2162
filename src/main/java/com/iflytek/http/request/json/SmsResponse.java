/*
 * Parses SMS order details from Result into a DetailResponse whose general-purpose fields are
 * reused.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.DetailResponse;

public class SmsResponse extends BaseResponse {
	
	public DetailResponse smsInfo;
	public SmsResponse(String jsonString){
		smsInfo = new DetailResponse();
	    this.parseSmsInfo(jsonString);    
	}
	
	public boolean parseSmsInfo(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			smsInfo.mDescription = this.description;
			smsInfo.mReturnCode = this.returnCode;
			
			// If Result is absent, the first read below throws and the parse returns false after
			// the status fields were set.
			JSONObject infoObj = responseObj.getJSONObject("Result");
			// PhoneNo goes into id, Content into name, OrderNo into url and Unikey into content.
			smsInfo.id = infoObj.getString("PhoneNo");
			smsInfo.name = infoObj.getString("Content");
			smsInfo.url = infoObj.getString("OrderNo");
			smsInfo.content = infoObj.getString("Unikey");
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
