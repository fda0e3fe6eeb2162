/*
 * Reads the RecordResult flag from Result into the SuccessFlagResponse made by the constructor,
 * after the base return fields are copied.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.xml.SuccessFlagResponse;

public class RecordResponse extends BaseResponse {

	public SuccessFlagResponse record;

	public RecordResponse(String jsonStr) {
		this.record = new SuccessFlagResponse();
		this.parseRecord(jsonStr);
	}

	public boolean parseRecord(String jsonStr) {
		JSONObject jsonBase = null;
		boolean ret = false;
		try {
			jsonBase = JSONObject.parseObject(jsonStr);
			if (super.parseReturns(jsonBase)) {
				this.record.mDescription = description;
				this.record.mReturnCode = returnCode;
				// A missing Result throws and the method returns false. The return fields are
				// already set when that happens.
				JSONObject jsonResult = jsonBase.getJSONObject("Result");
				this.record.success = jsonResult.getBoolean("RecordResult");
				ret = true;
			}
		} catch (Exception e) {
			ret = false;
		}
		return ret;
	}
}
