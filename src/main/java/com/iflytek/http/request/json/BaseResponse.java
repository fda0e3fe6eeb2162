/*
 * Holds the status fields that every JSON response parser here fills first, read from the
 * "Returns" object.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONObject;

public abstract class BaseResponse {
	
	public String returnCode;
	public String description;
	public String isSuccess;
	
    /**
     * Returns true when Returns exists and its three strings were read, whatever IsSuccess says. A
     * missing Returns throws inside and gives false.
     */
    public boolean parseReturns(JSONObject responseObj) {
	
	    boolean ret = false;
	    
	    try {
	    	JSONObject returnObj = null;
				returnObj = responseObj.getJSONObject("Returns");
				this.description = returnObj.getString("Description");
				this.isSuccess = returnObj.getString("IsSuccess");
				this.returnCode = returnObj.getString("ReturnCode");
				ret = true;
		} catch (Exception e) {
			
		}		
		return ret;
	}
}
