/*
 * Reads the lyrics update time from the reply's Result object into lyricsUpdatedTime, and reports
 * success only when that key exists.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;

public class LyricsUpdateResponse extends BaseResponse {

	public String lyricsUpdatedTime;

	public LyricsUpdateResponse(String jsonStr) {
		this.parseLyricsUpdate(jsonStr);
	}

	public boolean parseLyricsUpdate(String jsonStr) {
		boolean ret = false;
		try {
			JSONObject jsonBase = JSONObject.parseObject(jsonStr);
			if (jsonBase == null) { return ret; }
			if (super.parseReturns(jsonBase)) {
				JSONObject jsonResult = jsonBase.getJSONObject("Result");
				if (jsonResult == null) { return ret; }
				// ret becomes true only if the key exists. The stored value can still be null when
				// the key maps to null.
				if (jsonResult.containsKey("LyricsUpdatedTime")) {
					this.lyricsUpdatedTime = jsonResult
							.getString("LyricsUpdatedTime");
					ret = true;
				}
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
