/*
 * Parses a list of activity entries into an ItemListResponse, storing each entry in an AppConfig
 * whose fields are reused for other keys. Unlike the other list parsers here, it reads
 * "Activities" from the top level rather than from "Result", and it reads no total count.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.AppConfig;
import com.iflytek.http.request.entity.ItemListResponse;

public class ActivityResponse extends BaseResponse {
	
	public ItemListResponse activities;
	public ActivityResponse(String jsonString){
		activities = new ItemListResponse();
	    this.parseActivities(jsonString);    
	}
	
	public boolean parseActivities(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			activities.mDescription = this.description;
			activities.mReturnCode = this.returnCode;
			JSONArray activitiesJsonArray = responseObj.getJSONArray("Activities");
			int Size = activitiesJsonArray.size();
		
			for(int i=0; i< Size; i++) {
				AppConfig activityInfo = new AppConfig();
				
				JSONObject infoObj = activitiesJsonArray.getJSONObject(i);	
				 
				// ID goes into privacyUrl, No into ruleUrl, Name into helpUrl and Description into
				// shareUrl. PicUrl, MinVersion, Type and Details then go into appName, userScore,
				// userRank and downloadUrl.
				activityInfo.privacyUrl = infoObj.getString("ID");
				activityInfo.ruleUrl = infoObj.getString("No");				
				activityInfo.helpUrl = infoObj.getString("Name");
				activityInfo.shareUrl = infoObj.getString("Description");
				
				activityInfo.appName = infoObj.getString("PicUrl");
				activityInfo.userScore = infoObj.getString("MinVersion");
				activityInfo.userRank = infoObj.getString("Type");
				activityInfo.downloadUrl = infoObj.getString("Details");
				
				// Extends is a nested JSON string. When it is absent or unparsable, the catch
				// leaves pageIndex unchanged and the entry is still added.
				try {
					JSONObject extendObj = JSONObject.parseObject(infoObj.getString("Extends"));
				    int pageIndex = extendObj.getIntValue("ServiceType");
				    activityInfo.pageIndex = pageIndex;
				    
				} catch (Exception e) {
				}
				
				
				activities.items.add(activityInfo);
			}
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
