/*
 * Parses the ring-setting state of one account into a DiyRingInfo, copying nine strings from the
 * Result object after the Returns block.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.DiyRing.DiyRingInfo;

public class DiyRingResponse extends BaseResponse {
	
	public DiyRingInfo diyRing;
	public DiyRingResponse(String jsonString){
		diyRing = new DiyRingInfo();
	    this.parseDiyRing(jsonString);    
	}
	
	public boolean parseDiyRing(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			diyRing.mDescription = this.description;
			diyRing.mReturnCode = this.returnCode;
			
			// Every value stays as the server's string, including flags such as IsCanSetRing, and
			// absent keys give null. A missing Result makes the next line throw, so the parse
			// returns false after the return code and description were already copied into
			// diyRing.
			JSONObject infoObj = responseObj.getJSONObject("Result");
			diyRing.diyRingStatus = infoObj.getString("DiyRingStatus");
			diyRing.diyRingFeeInfo = infoObj.getString("DiyRingFeeInfo");
			diyRing.openDiyRingPrompt = infoObj.getString("OpenDiyRingPrompt");
			diyRing.ringFeeInfo = infoObj.getString("RingFeeInfo");
			diyRing.openDoublePrompt = infoObj.getString("OpenDoublePrompt");
			diyRing.isCanSetRing = infoObj.getString("IsCanSetRing");
			diyRing.openRingDesc = infoObj.getString("OpenRingDesc");
			diyRing.isCanSetDiyRing = infoObj.getString("IsCanSetDiyRing");
			diyRing.ringStatus = infoObj.getString("RingStatus");
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
