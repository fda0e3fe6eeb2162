/*
 * Reads UnsubscribeResult into the BooleanResponse made by the constructor, after its return
 * fields are set.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.BooleanResponse;

public class UnsubscribeResponse extends BaseResponse {
	public BooleanResponse unsubscribe;

	public UnsubscribeResponse(String jsonStr) {
		this.unsubscribe = new BooleanResponse();
		this.parseUnsubscribe(jsonStr);
	}

	public boolean parseUnsubscribe(String jsonStr) {
		boolean ret = false;
		try {
			JSONObject jsonBase = JSONObject.parseObject(jsonStr);
			if (super.parseReturns(jsonBase)) {
				unsubscribe.mDescription = description;
				unsubscribe.mReturnCode = returnCode;
				JSONObject jsonResult = jsonBase.getJSONObject("Result");
				// A missing Result or flag sets success to false but still counts as a successful
				// parse.
				try {
					unsubscribe.success = jsonResult
							.getBoolean("UnsubscribeResult");
				} catch (Exception e) {
					unsubscribe.success = false;
				}
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
