/*
 * Parses a JSON activity feed into an ItemsWithTotal; the constructor creates its item list empty
 * and then parses at once. The boolean result is dropped in the constructor, so callers read
 * activityList directly and a failed parse shows only as missing items. The inherited parseReturns
 * reads the "Returns" block first. "Result" then supplies the total and the "Activities" array.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.ActivityItem;
import com.iflytek.http.request.entity.ItemsWithTotal;

import java.util.ArrayList;

public class ActivityListResponse extends BaseResponse {
	
	public ItemsWithTotal activityList;
	public ActivityListResponse(String jsonString){
		activityList = new ItemsWithTotal();
		activityList.items = new ArrayList<ActivityItem>();
	    this.parseActivityList(jsonString);    
	}
	
	/**
	 * Returns true only when every step finishes. Any exception is swallowed and gives false, and
	 * items added before the failure stay in the list.
	 */
	public boolean parseActivityList(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);			
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			this.activityList.mDescription = this.description;
			this.activityList.mReturnCode = this.returnCode;
			JSONObject resultObj = responseObj.getJSONObject("Result");	
			JSONArray activitiesJsonArray = resultObj.getJSONArray("Activities");
			
			// TotalCount arrives as a string. A missing or non-numeric value throws here, before
			// the loop, so the list stays empty.
			this.activityList.total = Integer.valueOf(resultObj.getString("TotalCount"));
			
			int Size = activitiesJsonArray.size();
		
			for(int i=0; i< Size; i++) {
				ActivityItem item = new ActivityItem();
				
				JSONObject infoObj = activitiesJsonArray.getJSONObject(i);	
				// Body is itself a JSON string inside the entry and needs a second parse. A
				// missing or malformed Body ends the whole parse.
				JSONObject bodyObj = JSONObject.parseObject(infoObj.getString("Body"));
				 
				item.itemId = infoObj.getIntValue("ItemID");
				item.createdTime = infoObj.getString("CreatedTime");
				item.resourceName = bodyObj.getString("ResourceName");
				item.room = bodyObj.getString("Room");
				item.totalScore = bodyObj.getIntValue("TotalScore");
				item.result = bodyObj.getIntValue("Result");
				item.pictureNum = bodyObj.getIntValue("PictureNum");
				item.albumName = bodyObj.getString("AlbumName");
				item.name = bodyObj.getString("Name");
				item.achive = bodyObj.getIntValue("Achive");
				
				// item type 5 takes its name from the nested "Tribe" object
				if(item.itemId == 5){
					try {
						// When Tribe is absent, getJSONObject yields null and the next line
						// throws; the catch keeps the Name read from Body. For Body
						// {"Name":"a","Tribe":{"Name":"b"}} the item's name ends as "b".
						JSONObject tribeObj = bodyObj.getJSONObject("Tribe");
						item.name = tribeObj.getString("Name");
					} catch (Exception e) {
					}
				}
				
				// item type 6 carries the sender in the nested "From" object
				if(item.itemId == 6){
					try {
						JSONObject tribeObj = bodyObj.getJSONObject("From");
						item.fromUserHashId = tribeObj.getString("UserHashID");
					} catch (Exception e) {
					}
				}
					
				activityList.items.add(item);
			}
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
