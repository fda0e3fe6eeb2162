/*
 * Wraps the whole Result object in a RewardInfo. reward stays null whenever false is returned.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.RewardInfo;

public class RewardResponse extends BaseResponse {

	public RewardInfo reward;

	public RewardResponse(String jsonStr) {
		this.parseReward(jsonStr);
	}

	/**
	 * There is no try block here, so a malformed JSON string throws out to the constructor's
	 * caller.
	 */
	public boolean parseReward(String jsonStr) {
		boolean ret = false;
		JSONObject jsonBase = JSONObject.parseObject(jsonStr);
		if (jsonBase == null) {
			return ret;
		}
		if (super.parseReturns(jsonBase)) {
			JSONObject jsonResult = jsonBase.getJSONObject("Result");
			if (jsonResult == null) {
				return ret;
			}
			reward = new RewardInfo(jsonResult);
			ret = true;
		}
		return ret;
	}
}
