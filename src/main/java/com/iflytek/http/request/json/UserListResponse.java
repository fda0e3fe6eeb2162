/*
 * Parses a page of users into an ItemsWithPaging; the constructor creates its list of ItemSummary
 * entries empty. The page total comes from Result.TotalCount.
 */
package com.iflytek.http.request.json;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.request.entity.ItemSummary;
import com.iflytek.http.request.entity.ItemsWithPaging;

import java.util.ArrayList;

public class UserListResponse extends BaseResponse {
	
	public ItemsWithPaging userList;
	public UserListResponse(String jsonString){
		userList = new ItemsWithPaging();
		userList.items = new ArrayList<ItemSummary>();
	    this.parseUserList(jsonString);    
	}
	
	public boolean parseUserList(String jsonString){
		
		boolean ret = false;
		
		try {
			JSONObject responseObj = JSONObject.parseObject(jsonString);
			if(false == this.parseReturns(responseObj)){
				return ret;
			}
			
			this.userList.mDescription = this.description;
			this.userList.mReturnCode = this.returnCode;
			JSONObject resultObj = responseObj.getJSONObject("Result");	
			JSONArray usersJsonArray = resultObj.getJSONArray("Users");
			
			// A missing or non-numeric total throws before any user is read, so the parse returns
			// false with an empty list.
			this.userList.total = Integer.valueOf(resultObj.getString("TotalCount"));
			
			int Size = usersJsonArray.size();
		
			for(int i=0; i< Size; i++) {
				ItemSummary item = new ItemSummary();
				
				JSONObject infoObj = usersJsonArray.getJSONObject(i);	
				 
				// ItemSummary's fields are reused: UserHashID becomes id, NickName becomes name
				// and Avatar becomes url.
				item.id = infoObj.getString("UserHashID");
				item.name = infoObj.getString("NickName");				
				item.url = infoObj.getString("Avatar");
				
				// Per-user counts land in width and height, and getIntValue gives 0 when a count
				// is absent. This TotalCount is the user's own, separate from the page total read
				// from Result.
				item.width = infoObj.getIntValue("TotalCount");
				item.height = infoObj.getIntValue("WinCount");

				userList.items.add(item);
			}
			
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
}
