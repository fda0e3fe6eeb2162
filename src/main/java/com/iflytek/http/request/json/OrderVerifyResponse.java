/*
 * Parses an order number and a verification code from Result, using a ShareResponse as the holder.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.ShareResponse;

public class OrderVerifyResponse  extends BaseResponse {
	
	public ShareResponse orderVerify;
	public OrderVerifyResponse(String jsonString){
		orderVerify = new ShareResponse();
	    this.parseOrderVerify(jsonString);    
	}
	
	public boolean parseOrderVerify(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			orderVerify.mDescription = this.description;
			orderVerify.mReturnCode = this.returnCode;
			
			JSONObject infoObj = responseObj.getJSONObject("Result");
			// OrderNo is stored in shareUrl and VerifyCode in shareTitle, so readers of
			// orderVerify must take the values from those fields.
			orderVerify.shareUrl = infoObj.getString("OrderNo");
			orderVerify.shareTitle = infoObj.getString("VerifyCode");
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
