/*
 * Copies only the base return fields into the ReturnStatus made by the constructor. Any parse
 * failure makes it return false.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.xml.ReturnStatus;

public class StatusResponse extends BaseResponse {

	public ReturnStatus status;

	public StatusResponse(String jsonStr) {
		this.status = new ReturnStatus();
		this.parseStatus(jsonStr);
	}

	public boolean parseStatus(String jsonStr) {
		boolean ret = false;
		try {
			JSONObject jsonBase = JSONObject.parseObject(jsonStr);
			if (super.parseReturns(jsonBase)) {
				status.mDescription = description;
				status.mReturnCode = returnCode;
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
