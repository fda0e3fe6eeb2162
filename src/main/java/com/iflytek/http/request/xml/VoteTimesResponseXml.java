/*
 * Reads a JSON vote response for the remaining vote count and a new vote number once the base
 * class accepts its return fields.
 */
package com.iflytek.http.request.xml;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.json.BaseResponse;

public class VoteTimesResponseXml extends BaseResponse {

	//剩余投票次数
	public int timesCount;
	public String newVoteNum;
	
	/**
	 * 通过json字符串初始化
	 * @param jsonString
	 */
	public VoteTimesResponseXml(String jsonString)
	{
		// A null string skips parsing, leaving timesCount at 0 and newVoteNum null.
		if(null!=jsonString)
		{
			parseJson(jsonString);
		}
	}

	public boolean parseJson(String jsonString)
	{
		JSONObject jsonObject = JSONObject.parseObject(jsonString);
		boolean parsered = false;

		if (jsonObject != null && super.parseReturns(jsonObject)) {
			timesCount = jsonObject.getInteger("hasTimes");
			newVoteNum = jsonObject.getString("newVoteNum");
			parsered = true;
		}

		return parsered;
	}
}
