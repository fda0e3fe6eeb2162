/*
 * Parses a page of cover recordings into a PagedEntity; the constructor creates its list of
 * ChallengeEntity empty. Each entry in Result's Covers array becomes one entity, and TotalCount
 * sets the page total before any entry is read.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.challenge.entity.ChallengeEntity;
import com.iflytek.http.request.xml.PagedEntity;

import java.util.ArrayList;

public class CoverListResponse extends BaseResponse {
	
	public PagedEntity coverList;
	public CoverListResponse(String jsonString){
		coverList = new PagedEntity();
		coverList.items = new ArrayList<ChallengeEntity>();
	    this.parseCoverList(jsonString);    
	}
	
	public boolean parseCoverList(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);			
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			this.coverList.mDescription = this.description;
			this.coverList.mReturnCode = this.returnCode;
			JSONObject resultObj = responseObj.getJSONObject("Result");	
			JSONArray usersJsonArray = resultObj.getJSONArray("Covers");
			
			// A missing or non-numeric TotalCount throws here, so the parse returns false with no
			// items.
			this.coverList.totalCount = Integer.valueOf(resultObj.getString("TotalCount"));
			
			int Size = usersJsonArray.size();
		
			for(int i=0; i< Size; i++) {
				ChallengeEntity item = new ChallengeEntity();
				
				JSONObject infoObj = usersJsonArray.getJSONObject(i);	
				 
				item.userHashId = infoObj.getString("UserHashID");
				item.time = infoObj.getString("CreatedTime");				
				item.totalScore = infoObj.getString("TotalScore");
				item.songName = infoObj.getString("ResourceName");
				
				item.singerName = infoObj.getString("SingerName");
				item.coverId = infoObj.getString("CoverID");
				item.resourceNo = infoObj.getString("ResourceNo");
				// IsKickCover yields false when absent.
				item.kick = infoObj.getBooleanValue("IsKickCover");
				
				
				item.url = infoObj.getString("CoverPath");
				// shareUrl is written only when the key exists. An entry without it keeps whatever
				// value the entity was created with.
				if(infoObj.containsKey("ShareUrl")){
					item.shareUrl = infoObj.getString("ShareUrl");
				}
				
				coverList.items.add(item);
			}
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
