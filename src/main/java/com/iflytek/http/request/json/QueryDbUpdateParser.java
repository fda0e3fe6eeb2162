/*
 * Builds a QueryDbUpdateEntity from a JSON reply in the constructor: the return status is checked
 * first, and the download address and update time are read only if it passes.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.QueryDbUpdateEntity;

/**
 * Parses the resource database reply: Returns, then Result{DownloadUrl, UpdateTime}.
 */
public class QueryDbUpdateParser extends BaseResponse {

	/**
	 * Never null: if the reply fails or cannot be parsed, this stays an entity with null fields.
	 */
	public QueryDbUpdateEntity result = new QueryDbUpdateEntity();

	public QueryDbUpdateParser(String jsonString) {
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			// The code and description are copied only when parseReturns accepts the reply; any
			// exception thrown while parsing is swallowed and leaves result as filled so far.
			if (parseReturns(responseObj)) {
				result.mReturnCode = returnCode;
				result.mDescription = description;
				JSONObject infoObj = responseObj.getJSONObject("Result");
				if (infoObj != null) {
					result.downloadUrl = infoObj.getString("DownloadUrl");
					result.updateTime = infoObj.getString("UpdateTime");
				}
			}
		} catch (Exception e) {
		}
	}
}
