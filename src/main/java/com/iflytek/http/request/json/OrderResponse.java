/*
 * Copies the order fields from Result into the OrderInfo made by the constructor, and returns
 * whether every step succeeded.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.OrderInfo;

public class OrderResponse extends BaseResponse {
	public OrderInfo order;

	public OrderResponse(String jsonStr) {
		this.order = new OrderInfo();
		this.parseOrder(jsonStr);
	}

	public boolean parseOrder(String jsonStr) {
		boolean ret = false;
		try {
			JSONObject jsonBase = JSONObject.parseObject(jsonStr);
			if (super.parseReturns(jsonBase)) {
				order.description = description;
				order.returnCode = returnCode;
				// A missing Result throws here and the method returns false. The description and
				// returnCode have already been copied into order by then.
				JSONObject jsonResult = jsonBase.getJSONObject("Result");
				order.orderNo = jsonResult.getString("OrderNo");
				order.productType = jsonResult.getString("ProductType");
				order.unikey = jsonResult.getString("Unikey");
				order.status = jsonResult.getString("Status");
				order.phoneNo = jsonResult.getString("PhoneNo");
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
