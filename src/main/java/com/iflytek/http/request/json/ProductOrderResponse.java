/*
 * Parses one product order from Result into a ProductOrder. Identifiers stay strings, Type and
 * Status become ints, and both timestamps pass through DateUtil.formatJsonTime2.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.ProductOrder;
import com.iflytek.util.DateUtil;

public class ProductOrderResponse extends BaseResponse {
	
	public ProductOrder productOrder;
	public ProductOrderResponse(String jsonString){
		productOrder = new ProductOrder();
	    this.parseProductOrder(jsonString);    
	}
	
	public boolean parseProductOrder(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			productOrder.mDescription = this.description;
			productOrder.mReturnCode = this.returnCode;
			JSONObject resultObj = responseObj.getJSONObject("Result");			
			
			productOrder.no = resultObj.getString("No");
			productOrder.operatorsProductNo = resultObj.getString("OperatorsProductNo");
			productOrder.operators = resultObj.getString("Operators");
			productOrder.userHashId = resultObj.getString("UserHashID");
			productOrder.phoneNo = resultObj.getString("PhoneNo");
			// getIntValue gives 0 when Type or Status is absent.
			productOrder.type = resultObj.getIntValue("Type");
			productOrder.status = resultObj.getIntValue("Status");
			// The times are converted in this order. If the CreatedTime conversion throws,
			// UpdatedTime stays unset and the parse returns false with every earlier field already
			// filled.
			productOrder.createdTime = DateUtil.formatJsonTime2(resultObj.getString("CreatedTime"));
			productOrder.updatedTime = DateUtil.formatJsonTime2(resultObj.getString("UpdatedTime"));
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
