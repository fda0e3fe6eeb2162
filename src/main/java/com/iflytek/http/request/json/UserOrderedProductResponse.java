/*
 * Parses one user's ordered product and a VIP flag from Result into a ResultResponse. The flag
 * goes into success and the product's fields go into its result object.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.ResultResponse;

public class UserOrderedProductResponse extends BaseResponse {
	
	public ResultResponse userOrderedProduct;
	public UserOrderedProductResponse(String jsonString){
		userOrderedProduct = new ResultResponse();
	    this.parseUserOrderedProduct(jsonString);    
	}
	
	public boolean parseUserOrderedProduct(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			userOrderedProduct.mDescription = this.description;
			userOrderedProduct.mReturnCode = this.returnCode;
			JSONObject resultObj = responseObj.getJSONObject("Result");	
			// If reading IsVip throws, success is set to false and parsing continues with the
			// product.
			try {
				userOrderedProduct.success = resultObj.getBoolean("IsVip");
			} catch (Exception e) {
				userOrderedProduct.success = false;
			}
			// A missing UserOrderedProduct makes the next line throw, so the parse returns false
			// with success and the status fields already set.
			JSONObject infoObj = resultObj.getJSONObject("UserOrderedProduct");			
			// Every value, including Status and the dates, is kept as the server's string.
			userOrderedProduct.result.id = infoObj.getString("ID");
			userOrderedProduct.result.userHashId = infoObj.getString("UserHashID");
			userOrderedProduct.result.phoneNo = infoObj.getString("PhoneNo");
			userOrderedProduct.result.operators = infoObj.getString("Operators");
			userOrderedProduct.result.imsi = infoObj.getString("Imsi");
			userOrderedProduct.result.status = infoObj.getString("Status");
			userOrderedProduct.result.portalType = infoObj.getString("PortalType");
			userOrderedProduct.result.openDate = infoObj.getString("OpenDate");
			userOrderedProduct.result.createdTime = infoObj.getString("CreatedTime");
			userOrderedProduct.result.updatedTime = infoObj.getString("UpdatedTime");

			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
