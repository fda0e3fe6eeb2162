/*
 * Reads the win rate and follow state for exactly two users from UserInfoList into four fields.
 * Any other list size, or a failure while reading, returns false.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class WinRateResponse extends BaseResponse {

	public double firstWinRate;
	public boolean firstFollowed;
	public double secondWinRate;
	public boolean secondFollowed;

	public WinRateResponse(String jsonStr) {
		this.parseWinRates(jsonStr);
	}

	public boolean parseWinRates(String jsonStr) {
		boolean ret = false;
		try {
			JSONObject jsonBase = JSONObject.parseObject(jsonStr);
			if (super.parseReturns(jsonBase)) {
				JSONArray userList = jsonBase.getJSONArray("UserInfoList");
				// With a size other than 2, ret stays false and the fields keep their defaults of
				// 0.0 and false.
				if (userList.size() == 2) {
					JSONObject first = userList.getJSONObject(0);
					// A missing WinRate gives a null Double, and unboxing it into the double field
					// throws into the catch.
					firstWinRate = first.getDouble("WinRate");
					// Only "1", in any case, counts as followed. Any other value, or a missing
					// key, gives false.
					firstFollowed = "1".equalsIgnoreCase(first.getString("IsFollowed"));
					JSONObject second = userList.getJSONObject(1);
					secondWinRate = second.getDouble("WinRate");
					secondFollowed = "1".equalsIgnoreCase(second.getString("IsFollowed"));
					ret = true;
				}
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
